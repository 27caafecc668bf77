/*
 * Groups integer codes for channel, payment, share and login types, plus WeChat and QQ app IDs and
 * secrets, as nested static classes read by name.
 */
package com.belvanix.sdk;

public class SDKConstants {
    //渠道类型
    public static class ChannelType{
        public static final int Official = 0;
    }

    //支付类型
    public static class PayType{
        /**
         * Unknown is 0, so the three named pay types start at 1.
         */
        public static final int Unknown = 0;
        public static final int Alipay = 1;
        public static final int WeChat = 2;
        public static final int QQ = 3;
    }

    //分享类型
    public static class ShareType{

        public static class WeChat{
            /**
             * The two share tags are distinct single bits, 16 and 2, so they never overlap.
             */
            public static final int TAG = 0x10;
        }

        public static class QQ{
            public static final int TAG = 0x02;
        }
    }

    //登录类型
    public static class LoginType{
        public static final int Phone = 0;
        public static final int Guest = 1;
        public static final int WeChat = 2;
        public static final int QQ = 3;
        /**
         * Mask is 255, covering the low eight bits, well above the four login codes 0 to 3.
         */
        public static final int Mask = 0xFF;
    }


    /*****************************AppID***********************************/
    public static class AppID {
        public static final String WeChat = "YOUR_WECHAT_APP_ID";//微信
        public static final String QQ = "";//QQ
    }

    public static class AppSecret {
        public static final String WeChat = "YOUR_WECHAT_APP_SECRET";//微信
        public static final String QQ = "";//QQ
    }

}
