/*
 * Connects to Google Play Billing, looks up in-app product prices, starts a purchase for one
 * product, and reports each outcome to Lua as a '#'-separated string. The constructor stores the
 * activity and createGooglePay builds the billing client; both are kept in static fields, and they
 * must be set before any static method runs, because every method dereferences them. A purchase
 * runs payOneGood, then launchBillingFlowGoogle, then the client calls onPurchasesUpdated, then
 * handlePurchase sends "verify#json#signature". consumeOneGood is separate and releases a purchase
 * by its token. Every message to Lua goes through iapResultToLua.
 */
package com.google.inapp;

import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lua.AppActivity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GooglePayUtils implements PurchasesUpdatedListener {
    private static final String TAG = "GooglePayUtils";
    /**
     * Event id sent with every message from iapResultToLua; the kind of message is the text before
     * the first '#', such as payResp, connectRlt, product or verify.
     */
    static final int GOOGLE_PAY_RESULT = -4989;
    /**
     * Static fields shared by all static methods; they stay null until the constructor and
     * createGooglePay have run.
     */
    private static AppActivity mAppActivity;
    private static BillingClient mBillingClient;

    /**
     * Stores the activity in a static field, so a second instance replaces the activity that every
     * static method uses.
     */
    public GooglePayUtils(AppActivity appActivity) {
        Log.e(TAG, "构造函数执行");
        mAppActivity = appActivity;
    }

    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> purchases) {
        Log.e(TAG, "谷歌支付--------订单状态更新");
        // A null result still reports each purchase to Lua, with the code ERROR.
        if(null == billingResult) {
            Log.e(TAG, "onPurchasesUpdated: null BillingResult");
            payRespSendToLua(purchases,BillingResponseCode.ERROR);
            return;
        }

        int resultRlt = billingResult.getResponseCode();

        if (resultRlt == BillingResponseCode.OK) {
            Log.e(TAG, "支付成功 马上发货");
            if (purchases != null){
                for (Purchase purchase : purchases) {
                    handlePurchase(purchase);
                }
            }
        }
        else if(resultRlt == BillingResponseCode.USER_CANCELED){
            Log.e(TAG, "用户取消支付");
        }
        else if(resultRlt == BillingResponseCode.ITEM_ALREADY_OWNED){
            // 已经购买的商品，则调用 makeupPurchases 走补单流程
            Log.e(TAG, "您已经拥有该商品");
            Toast.makeText(mAppActivity, "You have already purchased this product.", Toast.LENGTH_LONG).show();
            // Re-queries owned purchases in the background and sends verify again for each
            // completed one, so an item that was bought but never consumed can still be delivered.
            makeupPurchases();
        }
        else{
            Log.e(TAG, "处理其他支付错误码");
        }
        // Runs for every non-null result, including cancel and other errors; when the purchase
        // list is null nothing is sent, so such a result never reaches Lua.
        payRespSendToLua(purchases,resultRlt);
    }

    /**
     * Sends one message per purchase and nothing for a null list. Example: one purchase of sku
     * gem_100 with code OK (0) gives "payResp#[gem_100]#0"; the skus appear in List.toString form
     * with brackets.
     */
    public void payRespSendToLua(List<Purchase> purchases, int resultRlt){
        Log.e(TAG, "支付结果 准备发送给lua");
        StringBuilder payRespSBuilder;
        if (purchases != null){
            for (Purchase purchase : purchases) {
                payRespSBuilder = new StringBuilder();
                payRespSBuilder.append("payResp").append("#").append(purchase.getSkus()).append("#").append(resultRlt);
                iapResultToLua(payRespSBuilder.toString());
                Log.e(TAG, "单个发送===" + payRespSBuilder.toString());
            }
        }
    }

    //初始化GooglePay
    public void createGooglePay(){
        Log.e(TAG, "初始化谷歌支付");
        mBillingClient = BillingClient.newBuilder(mAppActivity)
                .setListener(this)
                .enablePendingPurchases()
                .build();
        if (!mBillingClient.isReady()) {
            connectGooglePay(true);
        }
    }

    /**
     * Starts the connection and reports failures to Lua. The flag allows one reconnect after a
     * disconnect, and that retry passes false, so disconnects cannot loop.
     */
    private static void connectGooglePay(final boolean isConnectAgain) {
        Log.e(TAG, "连接Google Play");
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // A null result returns without telling Lua.
                if(null == billingResult) {
                    Log.e(TAG, "onBillingSetupFinished: null BillingResult");
                    return;
                }
                if (billingResult.getResponseCode() == BillingResponseCode.OK) {
                    Log.e(TAG, "连接Google play OK");
                    // Success returns early, so it sends no connectRlt message and skips the log
                    // below.
                    return;
                } else if (billingResult.getResponseCode() == BillingResponseCode.BILLING_UNAVAILABLE) {
                    // The second field tells Lua whether billing is unavailable on the device (1)
                    // or the connection failed for another reason (0); the code follows it.
                    iapResultToLua("connectRlt#1#" + billingResult.getResponseCode());
                } else {
                    iapResultToLua("connectRlt#0#" + billingResult.getResponseCode());
                }

                Log.e(TAG, "连接Google play Res:" + billingResult.getResponseCode());
            }
            @Override
            public void onBillingServiceDisconnected() {
                Log.e(TAG, "连接Google play 断开");
                if (isConnectAgain) {
                    connectGooglePay(false);
                }
            }
        });
    }

    //从谷歌获取 内购商品详情
    public static void queryProductInfo(String gameIdsJson) {
        Log.e(TAG, "开始查询商品信息===");
        // Returns without reconnecting or notifying Lua, unlike payOneGood and makeupPurchases.
        if (!mBillingClient.isReady()) {
            Log.e(TAG, "queryProductInfo: BillingClient is not ready");
            return;
        }
        try {
            // gameIdsJson must be a JSON array of product ids, such as ["gem_100","gem_500"]; a
            // parse error is only logged.
            JSONArray array = new JSONArray(gameIdsJson);
            int length = array.length();
            List<String> list = new ArrayList<>();
            for (int i = 0; i < length; i++) {
                list.add(array.getString(i));
            }

            SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
            params.setSkusList(list).setType(BillingClient.SkuType.INAPP);
            mBillingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
                @Override
                public void onSkuDetailsResponse(
                        BillingResult billingResult,
                        List<SkuDetails> skuDetailsList) {
                    if(null == billingResult) {
                        Log.e(TAG, "onSkuDetailsResponse: null BillingResult");
                        return;
                    }

                    // 检查 billingResult.
                    int responseCode = billingResult.getResponseCode();
                    String debugMessage = billingResult.getDebugMessage();
                    switch (responseCode) {
                        case BillingResponseCode.OK:
                            Log.e(TAG, "查询商品信息返回 OK 发送到lua端");
                            // Only the OK branch answers Lua; a null list sends nothing, and an
                            // empty list sends "product#[]".
                            if (skuDetailsList != null) {
                                try {
                                    JSONArray jsonArray = new JSONArray();
                                    for (int i = 0; i < skuDetailsList.size(); i++) {
                                        JSONObject object = new JSONObject();
                                        SkuDetails details = skuDetailsList.get(i);
                                        // getPrice is the store's formatted price string, not a
                                        // number.
                                        object.put("price", details.getPrice());
                                        object.put("currency", details.getPriceCurrencyCode());
                                        object.put("productId", details.getSku());
                                        // Reply example:
                                        // "product#[{"price":"...","currency":"USD","productId":"gem_100"}]",
                                        // in the order the billing client returned the details.
                                        jsonArray.put(i, object);
                                    }
                                    iapResultToLua("product#" + jsonArray.toString());
                                }
                                catch (Exception e){
                                    Log.e(TAG,"商品信息传lua错误=" + e.getMessage());
                                }
                            }
                            break;
                        case BillingResponseCode.SERVICE_DISCONNECTED:
                        case BillingResponseCode.SERVICE_UNAVAILABLE:
                        case BillingResponseCode.BILLING_UNAVAILABLE:
                        case BillingResponseCode.ERROR:
                        case BillingResponseCode.DEVELOPER_ERROR:
                        case BillingResponseCode.ITEM_UNAVAILABLE:
                            // Error codes are only logged, so Lua gets no reply and must handle
                            // the silence itself.
                            Log.e(TAG, "onSkuDetailsResponse: " + responseCode + " " + debugMessage);
                            break;
                        case BillingResponseCode.USER_CANCELED:
                            Log.i(TAG, "onSkuDetailsResponse: " + responseCode + " " + debugMessage);
                            break;
                        // These response codes are not expected.
                        case BillingResponseCode.FEATURE_NOT_SUPPORTED:
                        case BillingResponseCode.ITEM_NOT_OWNED:
                        case BillingResponseCode.ITEM_ALREADY_OWNED:
                        default:
                            Log.w(TAG, "onSkuDetailsResponse: " + responseCode + " " + debugMessage);
                    }

                }
            });
        } catch (JSONException e) {
            Log.e(TAG,"queryProductInfo错误=" + e.getMessage());
        }
    }

    //单次支付
    public static void payOneGood(final String gameId, final String userID, final String orderNumber){
        // Looks up the one product and opens the purchase screen for it. If the lookup fails or
        // returns no matching product, nothing reaches Lua.
        Log.e(TAG,"开始购买 一只商品:" + gameId);
        if (mBillingClient.isReady()) {
            final List<String> list = new ArrayList<>();
            list.add(gameId);
            SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
            params.setSkusList(list).setType(BillingClient.SkuType.INAPP);
            mBillingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
                @Override
                public void onSkuDetailsResponse(
                        BillingResult billingResult,
                        List<SkuDetails> skuDetailsList) {
                    Log.e(TAG,"payOneGood一只商品 返回商品信息OK");
                    if(null == billingResult) {
                        Log.e(TAG, "onSkuDetailsResponse: null BillingResult");
                        return;
                    }

                    // 检查 billingResult.
                    int responseCode = billingResult.getResponseCode();
                    String debugMessage = billingResult.getDebugMessage();
                    switch (responseCode) {
                        case BillingResponseCode.OK:
                            if (skuDetailsList != null) {
                                for (SkuDetails details : skuDetailsList) {
                                    // Only details whose sku equals the requested id start a
                                    // purchase.
                                    if(details.getSku().equals(gameId)){
                                        launchBillingFlowGoogle(details, userID, orderNumber);
                                    }
                                }
                            }
                            break;
                        case BillingResponseCode.SERVICE_DISCONNECTED:
                        case BillingResponseCode.SERVICE_UNAVAILABLE:
                        case BillingResponseCode.BILLING_UNAVAILABLE:
                        case BillingResponseCode.ERROR:
                        case BillingResponseCode.DEVELOPER_ERROR:
                        case BillingResponseCode.ITEM_UNAVAILABLE:
                            Log.e(TAG, "onSkuDetailsResponse: " + responseCode + " " + debugMessage);
                            break;
                        case BillingResponseCode.USER_CANCELED:
                            Log.i(TAG, "onSkuDetailsResponse: " + responseCode + " " + debugMessage);
                            break;
                        // These response codes are not expected.
                        case BillingResponseCode.FEATURE_NOT_SUPPORTED:
                        case BillingResponseCode.ITEM_NOT_OWNED:
                        case BillingResponseCode.ITEM_ALREADY_OWNED:
                        default:
                            Log.w(TAG, "onSkuDetailsResponse: " + responseCode + " " + debugMessage);
                    }
                }
            });
        } else {
            Log.e(TAG, "payOneGood: BillingClient is not ready");
            // Starts a reconnect but does not retry the purchase; the caller must call payOneGood
            // again.
            connectGooglePay(false);
        }
    }

    //打开计费流程
    private static void launchBillingFlowGoogle(final SkuDetails skuDetails, final String userID, final String orderNumber){
        // Posts to the UI thread, so the billing screen and the Toast run there whatever thread
        // delivered the lookup result.
        mAppActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                        .setSkuDetails(skuDetails)
                        .setObfuscatedAccountId(userID)//设置用户id
                        .setObfuscatedProfileId(orderNumber).build(); //订单号
                BillingResult billingResult = mBillingClient.launchBillingFlow(mAppActivity, billingFlowParams);
                // Handle the result.
                if(billingResult.getResponseCode() == BillingResponseCode.OK) {
                    Log.e(TAG, "调起支付界面 成功");
                } else {
                    Log.e(TAG, "调起支付界面 失败");
                    Toast.makeText(mAppActivity, "Payment failed.", Toast.LENGTH_LONG).show();
                }
            }
        });

    }

    /**************************************************************************
     * 处理玩家支付成功的订单 发货
     *************************************************************************/
    private static void handlePurchase(Purchase purchase) {
        // Only PURCHASED orders are sent to Lua as "verify#<original JSON>#<signature>"; pending
        // orders are only logged and get no message here.
        Log.e(TAG, "处理支付成功的订单 服务端即将发货 SKU==" + purchase.getSkus());
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            // 验证支付订单
            Log.e(TAG,"OriginalJson:" + purchase.getOriginalJson());
            Log.e(TAG,"Signature:" + purchase.getSignature());
            iapResultToLua("verify#" + purchase.getOriginalJson() + "#" + purchase.getSignature());
        }
        else {
            Log.e(TAG, "handlePurchase 订单状态为 PENDING");
        }
    }

    /**************************************************************************
     * 标记订单 已经发货
     *************************************************************************/
    public static void consumeOneGood(String token){
        Log.e(TAG, "开始消耗 商品订单");
        if (!mBillingClient.isReady()) {
            Log.e(TAG, "consumeOneGood: BillingClient is not ready");
            return;
        }
        ConsumeParams consumeParams = ConsumeParams.newBuilder()
                .setPurchaseToken(token)
                .build();

        ConsumeResponseListener listener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                if(null == billingResult) {
                    Log.e(TAG, "onConsumeResponse: null BillingResult");
                    return;
                }

                if (billingResult.getResponseCode() == BillingResponseCode.OK) {
                    Log.e(TAG, "消耗商品订单OK");
                }
            }
        };
        mBillingClient.consumeAsync(consumeParams, listener);
    }

    //补单流程
    public static void makeupPurchases() {
        Log.e(TAG, "检查是否存在未发货商品 补单流程");
        if (mBillingClient.isReady()) {
            mBillingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, new PurchasesResponseListener() {
                @Override
                public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> list) {
                    // 检查是否成功
                    if (billingResult.getResponseCode() == BillingResponseCode.OK) {
                        if (list != null) {
                            for (Purchase purchase : list) {
                                // Logs only the first sku of each purchase.
                                Log.e("[GooglePayHub]", "发现未消耗订单=" + purchase.getSkus().get(0));
                                handlePurchase(purchase); // 验证收据
                            }
                        }
                    }
                }
            });
        } else {
            Log.e("[GooglePayHub]", "supplementaryOrder: BillingClient is not ready");
            // Reconnects but does not query again; the caller must repeat makeupPurchases.
            connectGooglePay(false);
        }
    }

    //断开谷歌连接
    public static void destroy(){
        Log.e(TAG, "断开Google Play连接");
        if (mBillingClient.isReady()) {
            mBillingClient.endConnection();
        }
    }

    /**
     * Runs AppActivity.javaToEvent on the GL thread, so billing callbacks from other threads do
     * not call into the engine directly.
     */
    static void iapResultToLua(final String dataTbStr) {
        mAppActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                AppActivity.javaToEvent(GOOGLE_PAY_RESULT, dataTbStr);
            }
        });
    }
}
