/*
 * Holds the SDK's shared strings; error logs add the suffix _ERROR to TAG.
 */
package com.sp.sdk.logic;

public class Constant {
    public static final String TAG = "SPSDK";
    /** Paths on the platform server, after the config's server_url. */
    public static final String INIT_URL = "sdk/init";
    public static final String LOGIN_URL = "sdk/login";
    public static final String PAY_URL = "sdk/pay";
    public static final String CUSTOMER_URL = "sdk/customer";
    /**
     * Joined after server_url like the other paths.
     */
    public static final String WEBSOCKET_PAYMSG_URL = "sdk/paymsg";
    /** Broadcast that carries ad events (ad_type, ad_params) to SPChannelAPI.TencentADReceiver. */
    public static final String TENCENT_AD_ACTION = "com.sp.sdk.action.TENCENT_AD";
}
