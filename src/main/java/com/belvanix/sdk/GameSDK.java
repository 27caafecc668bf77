/*
 * Static bridge between the game and platform SDKs, holding the activity set by init, a toast
 * switch and WeChat order fields. init stores the activity and passes it to WeixingPay.init. The
 * login, pay and WeChat pay entry points and the lifecycle hooks only log or return, while SDKExit
 * ends the process. The native methods at the end are implemented in native code and carry login,
 * logout, recharge and SMS results back to Lua.
 */
package com.belvanix.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import org.cocos2dx.pay.WeixingPay;

public class GameSDK {
	/*常用常量标识*/
	private static final String TAG = "sdk";
	/*全局变量*/
	public static Activity appActivity;//全局上下文
	/**
	 * When false, showToast only logs; when true, it also needs appActivity set by init as the
	 * Toast context.
	 */
	public static boolean bShwoToast = false;//是否需要显示相关信息
	public static boolean bIsAtuoLogin = false;//是否需要自动登录
	public static void init(Activity activity) {
		appActivity = activity;
		WeixingPay.init(appActivity);
		return;
	}

	/*订单数据*/
	public static String appid = "";
	public static String partnerid = "";
	public static String prepayid = "";
	public static String noncestr = "";
	/**
	 * Kept as an int, unlike the other order fields, which start as empty strings; it starts at 0.
	 */
	public static int timestamp;
	public static String packageStr = "";
	public static String sign = "";

	//sdk初始化
	public static void SDKInit() {
		return;
	}

	/*用户登录*/
	public static void SDKLogin(String data) {
		// Goes through showToast, so it always logs, and it shows a toast only when bShwoToast is
		// true.
		showToast("sdk登录开始===");
		return;
	}

	//拉起sdk支付界面接口
	public static void SDKPay() {
		return;
	}

	//sdk登出
	public static void SDKLogout() {
		Log.d(TAG, "sdk登出开始");
		return;
	}

	//sdk退出
	public static void SDKExit() {
		Log.d(TAG, "sdk退出开始");
		// finish closes the activity first, then System.exit(0) ends the process.
		appActivity.finish();
		System.exit(0);
		android.os.Process.killProcess(0);
		return;
	}

	//调起微信支付参数
	public static void SDKWXPay(
			String appid,
			String partnerid,
			String prepayid,
			String packageStr,
			String noncestr,
			String sign,
			int timestamp
	) {
		// Nothing is assigned, so the static order fields of the same names keep their current
		// values.
		return;
	}

	//android 生命周期
	public static void SDKOnResume() {
		// The try wraps only a log call, so the catch branch is reached only if logging itself
		// throws.
		try {
			Log.d(TAG, "SDKOnResume成功");
		} catch (Exception e) {
			Log.d(TAG, "SDKOnResume错误");
			e.printStackTrace();
		}
	}

	public static void SDKOnPause() {
		try {
			Log.d(TAG, "SDKOnPause成功");
		} catch (Exception e) {
			Log.d(TAG, "SDKOnPause错误");
			e.printStackTrace();
		}
	}

	public static void SDKOnStop() {
		try {
			Log.d(TAG, "SDKOnStop成功");
		} catch (Exception e) {
			Log.d(TAG, "SDKOnStop错误");
			e.printStackTrace();
		}
	}

	public static void SDKOnDestroy() {
		try {
			Log.d(TAG, "SDKOnDestroy成功");
		} catch (Exception e) {
			Log.d(TAG, "SDKOnDestroy错误");
			e.printStackTrace();
		}
	}

	public static void SDKOnRestart() {
		try {
			Log.d(TAG, "SDKOnRestart成功");
		} catch (Exception e) {
			Log.d(TAG, "SDKOnRestart错误");
			e.printStackTrace();
		}
	}

	public static void SDKOnStart() {
		try {
			Log.d(TAG, "SDKOnStart成功");
		} catch (Exception e) {
			Log.d(TAG, "SDKOnStart错误");
			e.printStackTrace();
		}
	}

	public static void onSaveInstanceState(Bundle bundle) {
		try {
			Log.d(TAG, "onSaveInstanceState成功");
		} catch (Exception e) {
			Log.d(TAG, "onSaveInstanceState错误");
			e.printStackTrace();
		}
	}

	//输出日志, 开启时弹出Toast
	public static void showToast(final String content) {
		Log.d(TAG, content);
		if (bShwoToast) Toast.makeText(GameSDK.appActivity, content, Toast.LENGTH_SHORT).show();
	}


	//sdk的startActivityForResult 返回接口
	public static void SDKOnActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			Log.d(TAG, "SDKOnActivityResult成功");
		} catch (Exception e) {
			Log.d(TAG, "SDKOnActivityResult错误");
			e.printStackTrace();
		}
	}

	//sdk的onNewIntent返回接口
	public static void SDKOnNewIntent(Intent intent) {
		try {
			Log.d(TAG, "SDKOnNewIntent成功");
		} catch (Exception e) {
			Log.d(TAG, "SDKOnNewIntent错误");
			e.printStackTrace();
		}
	}

	//sdk登陆返回, lua 接管
	public static native void SDKLoginSuccess(String loginType, String userID, String deviceID, String loginTime, String token);

	//sdk登出返回, lua接管
	public static native void SDKLogoutSuccess();

	//sdk 支付结果 返回给lua 接管充值结果
	public static native void rechargeCallBack(String tbStr);

	//短信回调
	public static native void SMSPayBack(String str, int iStat);

	/**
	 * Like the other native methods, its body lives in a native library that must be loaded before
	 * the first call, or the JVM throws UnsatisfiedLinkError.
	 */
	public static native void SDKAtuoLogin(int loginType);
}
