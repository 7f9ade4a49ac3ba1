/*
 * Acts as the process-wide SDK hub: init loads the config, builds the GameParams sent with every
 * request, creates the channel and starts the update check. Afterwards the channel calls back into
 * platformLogin and channelPayOrder, which reuse the Activity and GameParams that init stored.
 * Login and pay state (userName, payOrder, isRealAuth) lives here between those calls, so init
 * must come first.
 */
package com.sp.sdk.core;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;

import com.sp.channel.SPChannelAPI;
import com.sp.sdk.core.callback.InitCallback;
import com.sp.sdk.core.callback.LoginCallback;
import com.sp.sdk.core.callback.PayCallback;
import com.sp.sdk.entity.CPParams;
import com.sp.sdk.entity.ConfigParams;
import com.sp.sdk.entity.GameParams;
import com.sp.sdk.entity.PayOrder;
import com.sp.sdk.logic.MainModel;
import com.sp.sdk.master.IChannelAPI;
import com.sp.sdk.utils.XDeviceManager;

/**
 * The game's entry to the SDK: it starts the channel and joins it to the platform server.
 */
public class MasterAPI {
    private static MasterAPI instance;
    /** Set once the channel has signed the player in. */
    public boolean isRealAuth;
    private Activity mActivity;
    private IChannelAPI channelAPI;
    private GameParams gameParams;
    private final MainModel mainModel = new MainModel();
    private PayOrder payOrder;
    private String userName;

    /**
     * Synchronized lazy creation yields one instance per process, shared by GameActivity, the
     * channel and the example run.
     */
    public static synchronized MasterAPI getInstance() {
        if (instance == null) {
            instance = new MasterAPI();
        }
        return instance;
    }

    public void init(Activity activity, Bundle savedInstanceState, InitCallback initCallback) {
        mActivity = activity;
        // The config must load first, as the referer and game_id below and OkHttp's server_url all
        // come from it.
        MainSDK.loadGameConfig(activity);
        ConfigParams config = MainSDK.getGameConfig();
        gameParams = new GameParams((String) config.get("referer"), (String) config.get("game_id"),
                XDeviceManager.getInstance().getImei(activity));
        // Each init call replaces the channel with a new one, so objects holding the old one no
        // longer match getChannelAPI.
        channelAPI = new SPChannelAPI();
        channelAPI.onCreate(activity, savedInstanceState, config, initCallback);
        // The update check is asynchronous and runs last, so init returns before its answer
        // arrives.
        mainModel.checkUpdate(activity, gameParams);
    }

    public IChannelAPI getChannelAPI() {
        return channelAPI;
    }

    public void platformLogin(CPParams params, LoginCallback callBack) {
        mainModel.login(mActivity, gameParams, params, callBack);
    }

    public void channelPayOrder(String ext, String productId, String productName, String productDesc,
                                String roleName, String sessionId, PayCallback payCallback) {
        // userName is null unless setUserName has been called, and OkHttp then sends it as the
        // string "null".
        mainModel.payOrder(mActivity, gameParams, userName, ext, productId, productName, productDesc,
                roleName, sessionId, payCallback);
    }

    public void showCustomerService() {
        mainModel.customerService(mActivity, gameParams);
    }

    public PayOrder getPayOrder() {
        return payOrder;
    }

    public void setPayOrder(PayOrder payOrder) {
        this.payOrder = payOrder;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public GameParams getGameParams() {
        return gameParams;
    }

    public Activity getActivity() {
        return mActivity;
    }

    public boolean isVirtualDevices() {
        // Returns true if any one of these build markers matches.
        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("vbox")
                || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for")
                || Build.HARDWARE.contains("goldfish") || Build.HARDWARE.contains("ranchu")
                || "google_sdk".equals(Build.PRODUCT);
    }
}
