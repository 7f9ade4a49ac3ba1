/*
 * Connects the SDK's channel interface to the UC game SDK. onCreate builds one event receiver
 * whose annotated handlers turn UC events into the stored init, login, pay and logout callbacks,
 * then registers it and starts UC initialisation. On UC login success the sid goes through
 * MasterAPI.platformLogin, which yields the session id and accountId that pay later needs. Pay
 * first requests a server order, then hands its amount and sign to UC pay. Lifecycle hooks keep
 * mGameActivity current. A broadcast receiver reports purchases to a server, throttled per order
 * id.
 */
package com.sp.channel;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.open.UCOrientation;
import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;

import com.sp.sdk.core.MainSDK;
import com.sp.sdk.core.MasterAPI;
import com.sp.sdk.core.callback.CertificationInfoCallback;
import com.sp.sdk.core.callback.ExitListener;
import com.sp.sdk.core.callback.ExtendCallback;
import com.sp.sdk.core.callback.InitCallback;
import com.sp.sdk.core.callback.LoginCallback;
import com.sp.sdk.core.callback.LogoutCallback;
import com.sp.sdk.core.callback.PayCallback;
import com.sp.sdk.core.callback.RewardVideoCallback;
import com.sp.sdk.entity.CPParams;
import com.sp.sdk.entity.ConfigParams;
import com.sp.sdk.entity.GameData;
import com.sp.sdk.entity.LoginResult;
import com.sp.sdk.entity.PayOrder;
import com.sp.sdk.http.OKHttpCallback;
import com.sp.sdk.http.OkHttp;
import com.sp.sdk.http.OkHttpParams;
import com.sp.sdk.logic.Constant;
import com.sp.sdk.master.IChannelAPI;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All channel state lives in instance fields shared by the interface methods and the anonymous UC
 * event receiver, so the receiver always reads whichever callback was stored most recently.
 */
public class SPChannelAPI implements IChannelAPI {

    /**
     * 是否进行过初始化
     */
    private boolean isChannelInit = false;
    /**
     * 游戏Activity实例
     */
    private Activity mGameActivity;
    /**
     * 当前Activity是否为重复创建的实例
     */
    private boolean mRepeatCreate;
    /**
     * 渠道所需接入参数
     */
    private ConfigParams mConfigParams;
    /**
     * UC SDK基础对象
     */
    private UCGameSdk ucGameSdk;
    /**
     * UC SDK事件监听器
     */
    private SDKEventReceiver sdkEventReceiver;
    /**
     * 渠道初始化回调
     */
    private InitCallback mChInitCallback;
    /**
     * 渠道登录回调
     */
    private LoginCallback mChLoginCallback;
    /**
     * 渠道支付回调
     */
    private PayCallback mChPayCallback;
    /**
     * 渠道登出回调
     */
    private LogoutCallback mChLogoutCallback;
    /**
     * Session id from the platform login result; sent with every channelPayOrder request and null
     * until login succeeds.
     */
    private String sessionId;
    /**
     * Amount string read from the server order result's "amount" key; it keeps the previous
     * order's value if the new result fails to parse.
     */
    private String money;
    /**
     * UC account id parsed out of the nested user.ext JSON in the login result and passed to UC
     * pay.
     */
    private String accountId;

    /**
     * The "appid" game config value as a string; it must be numeric because onCreate parses it
     * with Integer.parseInt, and the login handler forwards it as gameId.
     */
    private String gameId;

    /**
     * Role data from setGameData; pay dereferences it for the role name, so setGameData must run
     * before pay.
     */
    private GameData mXGameData;

    /**
     * 用于追踪订单上报的时间
     */
    private Map<String, Long> mOrderCache = new HashMap<>();

    /**
     * Stores the activity, params and init callback, builds the event receiver on first use,
     * registers it, and starts UC init with the appid and a fixed landscape orientation. Init
     * success or failure arrives later through the event 1 and 2 handlers, not from this method.
     */
    @Override
    public void onCreate(Activity gameActivity, Bundle savedInstanceState, ConfigParams params, InitCallback initCallback) {
        mGameActivity = gameActivity;
        mConfigParams = params;
        mChInitCallback = initCallback;

        // isChannelInit is only set by the event 1 handler, so a later onCreate after success
        // reports at once, skips building a receiver and reuses the old one, yet still registers
        // it and calls initSdk again.
        if (isChannelInit) {
            initCallback.onResult(1, "初始化成功");
        } else {
            ucGameSdk = UCGameSdk.defaultSdk();
            //初始化UC SDK事件监听器实例
            sdkEventReceiver = new SDKEventReceiver() {
                // Marks the channel initialised so later onCreate calls answer immediately;
                // mChInitCallback is read when the event fires, so the latest onCreate's callback
                // gets the result.
                @Subscribe(event = { 1 })
                private void onInitSucc() {
                    isChannelInit = true;
                    mChInitCallback.onResult(1, "初始化成功");
                }

                @Subscribe(event = { 2 })
                private void onInitFailed(String msg) {
                    // Failure is reported with status 404 and a fixed message; the SDK's msg is
                    // not passed on.
                    mChInitCallback.onResult(404, "初始化失败");
                }

                @Subscribe(event = { 4 })
                private void onLoginSucc(String sid) {
                    // Exchanges the UC sid for a platform session; gameId is assigned later in
                    // onCreate, but it is read only when this event fires, after that assignment.
                    String cpName = (String)MainSDK.getGameConfig().get("CP_NAME");
                    CPParams loginParams = new CPParams(cpName);
                    loginParams.put("sid", sid);
                    loginParams.put("gameId", gameId);
                    MasterAPI.getInstance().platformLogin(loginParams, new LoginCallback() {
                        @Override
                        public void onResult(LoginResult result) {
                            try {
                                // Set before parsing, so isRealAuth is true even when the JSON
                                // below fails.
                                MasterAPI.getInstance().isRealAuth = true;
                                // Assigned before the nested parsing so the session survives a
                                // parse failure; accountId then keeps its earlier value, null on a
                                // first login.
                                sessionId = result.getSession_id();
                                // accountId 位于 user.ext 的JSON字符串中
                                JSONObject j = new JSONObject(result.getResultStr());
                                String userStr = j.optString("user");

                                JSONObject userObj = new JSONObject(userStr);
                                String ext = userObj.optString("ext");
                                JSONObject extObj = new JSONObject(ext);
                                accountId = extObj.optString("accountId");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // The login callback receives the platform result whether or not
                            // accountId was found.
                            if(mChLoginCallback != null) {
                                mChLoginCallback.onResult(result);
                            }
                        }
                    });
                }

                @Subscribe(event = { 5 })
                private void onLoginFailed(String msg){
                    // Reported only when login() has stored a callback; status 404 carries the UC
                    // message.
                    if(mChLoginCallback != null) {
                        LoginResult result = new LoginResult();
                        result.setMsg(msg);
                        result.setStatus(404);
                        mChLoginCallback.onResult(result);
                    }
                }

                @Subscribe(event = { 13 })
                private void onLogoutSucc(){
                    // The event 13 handler reports logout through the callback set by
                    // setLogoutListener.
                    if(mChLogoutCallback != null) {
                        mChLogoutCallback.onResult();
                    }
                }

                @Subscribe(event = { 14 })
                private void onLogoutFailed(){
                }

                @Subscribe(event = { 7 })
                private void onCreateOrderSucc(OrderInfo orderInfo) {
                    // Logs the order fields concatenated without separators; no callback is
                    // invoked from this handler.
                    if (orderInfo != null) {
                        // 此处为订单生成回调，客户端无支付成功回调，订单是否成功以服务端回调为准
                        StringBuilder orderStr = new StringBuilder();
                        orderStr.append(String.format("'orderId':'%s'", orderInfo.getOrderId())).
                                append(String.format("'orderAmount':'%s'", orderInfo.getOrderAmount())).
                                append(String.format("'payWay':'%s'", orderInfo.getPayWay())).
                                append(String.format("'payWayName':'%s'", orderInfo.getPayWayName()));
                        Log.i("", "此处为订单生成回调，客户端无支付成功回调，订单是否成功以服务端回调为准: callback orderInfo = " + orderStr.toString());
                    }
                }

                @Subscribe(event = { 8 })
                private void onPayUserExit(OrderInfo orderInfo){
                    // Reuses the order MasterAPI currently holds and overwrites its status: a
                    // non-null orderInfo yields status 1, a null one yields 404. Nothing is
                    // changed or reported when no pay callback is stored.
                    PayOrder order = MasterAPI.getInstance().getPayOrder();
                    if (orderInfo != null) {
                        StringBuilder orderStr = new StringBuilder();
                        orderStr.append(String.format("'orderId':'%s'", orderInfo.getOrderId())).
                                append(String.format("'orderAmount':'%s'", orderInfo.getOrderAmount())).
                                append(String.format("'payWay':'%s'", orderInfo.getPayWay())).
                                append(String.format("'payWayName':'%s'", orderInfo.getPayWayName()));
                        if(mChPayCallback != null) {
                            order.setStatus(1);
                            order.setMsg("支付成功");
                            mChPayCallback.onResult(order);
                        }
                        Log.i("", "支付界面关闭: callback orderInfo = " + orderStr.toString());
                    } else {
                        if(mChPayCallback != null) {
                            order.setStatus(404);
                            order.setMsg("支付失败");
                            mChPayCallback.onResult(order);
                        }
                    }
                }

                @Subscribe(event = { 23 })
                private void onAccountSwitchRequest(String msg){
                    // An account switch request is surfaced to the game as a logout through the
                    // same callback.
                    if(mChLogoutCallback != null) {
                        mChLogoutCallback.onResult();
                    }
                }

                @Subscribe(event = { 15 })
                private void onExitSucc(){
                    // Confirmed exit finishes the current activity and then ends the process with
                    // System.exit(0).
                    mGameActivity.finish();
                    System.exit(0);
                }

                @Subscribe(event = { 16 })
                private void onExitCanceled(){
                }
            };
        }
        // 注册UC SDK事件监听器
        ucGameSdk.registerSDKEventReceiver(sdkEventReceiver);
        // A new TencentADReceiver is registered on every onCreate call; it listens for
        // Constant.TENCENT_AD_ACTION broadcasts.
        mGameActivity.registerReceiver(new TencentADReceiver(), new IntentFilter(Constant.TENCENT_AD_ACTION));

        Intent intent = mGameActivity.getIntent();
        String startupParams = intent.getDataString();
        // Startup parameters come from the intent's data URI, falling back to the "data" extra
        // when that is empty or null.
        if (TextUtils.isEmpty(startupParams)) {
            startupParams = intent.getStringExtra("data");
        }
        gameId = (String)MainSDK.getGameConfig().get("appid");

        ParamInfo gameParamInfo = new ParamInfo();
        // Integer.parseInt throws NumberFormatException for a null or non-numeric appid, and
        // nothing here catches it.
        gameParamInfo.setGameId(Integer.parseInt(gameId));
        // 横屏游戏屏幕方向请设置为UCOrientation.LANDSCAPE
        // 竖屏游戏屏幕方向请设置为UCOrientation.PORTRAIT
        gameParamInfo.setOrientation(UCOrientation.LANDSCAPE);
        SDKParams sdkParams = new SDKParams();
        sdkParams.put("gameParams", gameParamInfo);
        // AliLackActivityException is only printed; this path reports no init result to the
        // callback.
        try {
            ucGameSdk.initSdk(gameActivity, sdkParams);
        } catch (AliLackActivityException e) {
            e.printStackTrace();
        }

        // 判断是否当前Activity是从后台恢复
        if ((mGameActivity.getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            Log.i("", "onCreate with flag FLAG_ACTIVITY_BROUGHT_TO_FRONT");
            mRepeatCreate = true;
            mGameActivity.finish();
            return;
        }
    }

    /**
     * Stores the callback for the event 4 and 5 handlers, then starts UC login; exceptions UC
     * throws synchronously become status 404 login results right away.
     */
    @Override
    public void login(LoginCallback callback) {
        mChLoginCallback = callback;
        try {
            ParamInfo gameParamInfo = new ParamInfo();
            // 横屏游戏屏幕方向请设置为UCOrientation.LANDSCAPE
            // 竖屏游戏屏幕方向请设置为UCOrientation.PORTRAIT
            gameParamInfo.setOrientation(UCOrientation.LANDSCAPE);
            SDKParams sdkParams = new SDKParams();
            sdkParams.put("gameParams", gameParamInfo);
            // Uses the default UC instance and the latest stored activity.
            UCGameSdk.defaultSdk().login(mGameActivity, sdkParams);
        } catch (AliNotInitException e) {
            if(mChLoginCallback != null) {
                LoginResult result = new LoginResult();
                result.setMsg("未初始化或正在初始化时异常");
                result.setStatus(404);
                mChLoginCallback.onResult(result);
            }
        } catch (AliLackActivityException e) {
            if(mChLoginCallback != null) {
                LoginResult result = new LoginResult();
                result.setMsg("Activity为空");
                result.setStatus(404);
                mChLoginCallback.onResult(result);
            }
        }
    }

    @Override
    public void pay(String ext, String productId, String productName, String productDesc, PayCallback callBack) {
        mChPayCallback = callBack;

        // Requests a server order first; mXGameData must be non-null, and sessionId comes from the
        // platform login. The inner callback decides whether UC pay is launched.
        MasterAPI.getInstance().channelPayOrder(ext, productId, productName, productDesc, mXGameData.getRoleName(), sessionId, new PayCallback() {
            @Override
            public void onResult(PayOrder order) {
                // Only status 7 launches UC pay; any other status is passed to the caller
                // unchanged.
                if (order.getStatus() == 7) {
                    try {
                        // If parsing fails here, money keeps the previous order's amount.
                        JSONObject jo = new JSONObject(order.getResult());
                        money = jo.optString("amount");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // UC pay receives the amount, the server order id as cpOrderId, the accountId
                    // from login, and an MD5 sign read from the same result JSON.
                    SDKParams sdkParams = new SDKParams();
                    sdkParams.put("amount", money);
                    sdkParams.put("cpOrderId", order.getOrderid());
                    sdkParams.put("accountId", accountId);
                    sdkParams.put("signType", "MD5");
                    String sign = "";
                    try {
                        // A parse failure leaves sign empty and marks the order 404, yet the UC
                        // pay call below still runs.
                        sign = new JSONObject(order.getResult()).optString("sign");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        order.setStatus(404);
                        order.setMsg(e.getMessage());
                    }
                    sdkParams.put("sign", sign);

                    Log.e(Constant.TAG, "SDK PP:  " + sdkParams.toString());
                    try {
                        // Exceptions thrown synchronously by UC pay mark the order 404 with a
                        // message per exception type; the event 8 handler later reports through
                        // mChPayCallback, which is this same callback.
                        UCGameSdk.defaultSdk().pay(mGameActivity, sdkParams);
                    } catch (IllegalArgumentException e) {
                        order.setStatus(404);
                        order.setMsg("传入参数错误");
                    } catch (AliNotInitException e) {
                        order.setStatus(404);
                        order.setMsg("未初始化或正在初始化时异常");
                    } catch (AliLackActivityException e) {
                        order.setStatus(404);
                        order.setMsg("Activity为空");
                    }
                    // The caller sees the order still at status 7 unless an exception above
                    // changed it.
                    if(callBack != null) {
                        callBack.onResult(order);
                    }
                } else if (callBack != null) {
                    callBack.onResult(order);
                }
            }
        });
    }

    @Override
    public void setLogoutListener(LogoutCallback callBack) {
        mChLogoutCallback = callBack;
    }

    @Override
    public void setGameData(GameData data) {
        // Stored before the UC call so pay can read the role name even if submission fails.
        mXGameData = data;
        // Maps the role fields to UC's keys; serverid and serverName become zoneId and zoneName.
        SDKParams sdkParams = new SDKParams();
        sdkParams.put("roleId", data.getRoleId());
        sdkParams.put("roleName", data.getRoleName());
        sdkParams.put("roleLevel", data.getLevel());
        sdkParams.put("roleCTime", data.getRoleCTime());
        sdkParams.put("zoneId", data.getServerid());
        sdkParams.put("zoneName", data.getServerName());
        // Every UC exception is swallowed, so a failed role submission goes unreported to the
        // caller.
        try {
            UCGameSdk.defaultSdk().submitRoleData(mGameActivity, sdkParams);
        } catch (IllegalArgumentException e) {
        } catch (AliNotInitException e) {
        } catch (AliLackActivityException e) {
        }
    }

    /**
     * Success arrives through the event 13 handler, while init or activity exceptions are reported
     * immediately as a logout through the same callback.
     */
    @Override
    public void logout() {
        try {
            UCGameSdk.defaultSdk().logout(mGameActivity, null);
        } catch (AliNotInitException e) {
            if(mChLogoutCallback != null) {
                mChLogoutCallback.onResult();
            }
        } catch (AliLackActivityException e) {
            if(mChLogoutCallback != null) {
                mChLogoutCallback.onResult();
            }
        }
    }

    @Override
    public void getCertificationInfo(CertificationInfoCallback callback) {
        // Always reports the fixed values 11 and 18 with the adult message, without querying UC.
        if(callback != null) {
            callback.onResult(11,18,"已成年");
        }
    }

    @Override
    public void getRewardVideo(RewardVideoCallback callback) {

    }

    @Override
    public void getUnifiedAD() {

    }

    @Override
    public void getDrawFeed() {

    }

    @Override
    public void getBanner(int index) {

    }

    @Override
    public void getFullScreenVideo() {

    }

    /**
     * Asks UC to run its exit flow; confirmation reaches the event 15 handler, and exceptions are
     * ignored.
     */
    @Override
    public void exit(ExitListener listener) {
        try {
            UCGameSdk.defaultSdk().exit(mGameActivity, null);
        } catch (AliNotInitException e) {

        } catch (AliLackActivityException e) {

        }
    }

    @Override
    public void extendMethod(Activity activity, String name, JSONObject param, ExtendCallback callback) {

    }

    /**
     * Each lifecycle hook stores the activity it receives so later UC calls use the current one;
     * on a repeat instance the hooks return early.
     */
    @Override
    public void onActivityResult(Activity gameActivity, int requestCode, int resultCode, Intent data) {
        mGameActivity = gameActivity;
        if (mRepeatCreate) {
            return;
        }
    }

    @Override
    public void onRequestPermissionsResult(Activity gameActivity, int requestCode, String[] permissions, int[] grantResults) {
        mGameActivity = gameActivity;
    }

    @Override
    public void onStart(Activity gameActivity) {
        mGameActivity = gameActivity;
        if (mRepeatCreate) {
            return;
        }
    }

    @Override
    public void onResume(Activity gameActivity) {
        mGameActivity = gameActivity;
        if (mRepeatCreate) {
            Log.i("onResume", "is repeat activity!");
            return;
        }
    }

    @Override
    public void onPause(Activity gameActivity) {
        mGameActivity = gameActivity;
        if (mRepeatCreate) {
            return;
        }
    }

    @Override
    public void onStop(Activity gameActivity) {
        mGameActivity = gameActivity;
        if (mRepeatCreate) {
            return;
        }
    }

    @Override
    public void onRestart(Activity gameActivity) {
        mGameActivity = gameActivity;
    }

    @Override
    public void onNewIntent(Activity gameActivity, Intent intent) {
        mGameActivity = gameActivity;
        if (mRepeatCreate) {
            return;
        }
    }

    @Override
    public void onBackPressed(Activity gameActivity) {
        mGameActivity = gameActivity;
    }

    /**
     * A repeat instance clears the flag and returns without unregistering, so the receiver shared
     * with the surviving activity stays registered.
     */
    @Override
    public void onDestroy(Activity gameActivity) {
        mGameActivity = gameActivity;
        if (mRepeatCreate) {
            mRepeatCreate = false;
            return;
        }
        // sdkEventReceiver is non-null only after onCreate built it together with ucGameSdk.
        if (sdkEventReceiver != null) {
            // 反注册UC SDK事件监听器
            ucGameSdk.unregisterSDKEventReceiver(sdkEventReceiver);
        }
    }

    /**
     * Handles ad broadcasts; only "ad_purchase" with gdt type 1 does work, uploading each order id
     * at most once per 30 seconds.
     */
    public class TencentADReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            // ad_params must be a JSON object string; a missing or invalid value throws and is
            // swallowed by the catch below, as are upload errors.
            String type = intent.getStringExtra("ad_type");
            String params = intent.getStringExtra("ad_params");
            try {
                JSONObject json = new JSONObject(params);
                if ("ad_register".equals(type)) {

                } else if ("ad_purchase".equals(type)) {
                    // 支付上报
                    int gdtType = MainSDK.getGdtType();
                    if (gdtType == 1) {
                        Log.i(Constant.TAG, "开始联盟上报");
                        String orderId = json.optString("order_id");
                        // mOrderCache maps each order id to its last upload time in milliseconds.
                        if (mOrderCache == null) {
                            mOrderCache = new HashMap<>();
                        }
                        long nowTime = System.currentTimeMillis();
                        Long lastUploadTime = mOrderCache.get(orderId);
                        // Example: order A first seen at t=0 uploads; seen again at t=10s it is
                        // skipped; at t=31s the gap exceeds 30000 ms, so it uploads and its time
                        // resets to 31s.
                        if (lastUploadTime == null) {
                            mOrderCache.put(orderId, nowTime);
                            uploadPayInfo(json);
                            Log.i(Constant.TAG, "初次上报成功");
                        } else if ((nowTime - lastUploadTime) > 30000) {
                            // 重复上报
                            mOrderCache.put(orderId, nowTime);
                            uploadPayInfo(json);
                            Log.i(Constant.TAG, "30秒后重新上报成功");
                        }

                        // 清空缓存订单号集合
                        if (mOrderCache.size() > 30) {
                            // Once more than 30 order ids are cached the whole map is cleared, so
                            // the next event for any order uploads as if new, even within 30
                            // seconds.
                            mOrderCache.clear();
                            Log.i(Constant.TAG, "上报订单号缓存到达上限,将清空订单缓存");
                        }
                    }
                }
            } catch (Exception e) {

            }

        }

        /**
         * Posts the order with user, channel, game id, order id, amount and device IMEI taken from
         * MasterAPI; the server's answer is only logged.
         */
        private void uploadPayInfo(JSONObject json) throws JSONException {
            // A missing "amount" gives an empty string, so parseDouble throws
            // NumberFormatException; the caller's catch absorbs it after the cache entry was
            // already written.
            double amount = Double.parseDouble(json.optString("amount"));
            String orderId = json.optString("order_id");
            OkHttpParams params = new OkHttpParams();
            params.put("username", MasterAPI.getInstance().getUserName());
            params.put("channel", MasterAPI.getInstance().getGameParams().getReferer());
            params.put("game_id", MasterAPI.getInstance().getGameParams().getGameId());
            params.put("order_id", orderId);
            params.put("amount", amount);
            params.put("device_imei", MasterAPI.getInstance().getGameParams().getDevice_imei());
            // Uses mGameActivity as the context, so onCreate or a lifecycle hook must have set it.
            OkHttp.getInstance(mGameActivity).post(Constant.WEBSOCKET_PAYMSG_URL, params, false, new OKHttpCallback() {
                @Override
                public void onSuccess(String result, Object tag) {
                    Log.i(Constant.TAG, "回传成功");
                }

                @Override
                public void onFailure(Exception e) {
                    e.printStackTrace();
                }
            });
            // status and msg are written into the JSON as soon as post returns, independent of the
            // request's later success or failure.
            json.put("status", 1);
            json.put("msg", "支付成功");
        }
    }
}
