/*
 * Declares the calls a game makes on a channel adapter. onCreate starts the adapter with the
 * game's config and reports through the InitCallback. login, pay and the other requests answer
 * later through their own callbacks, and the on* methods pass the game Activity's lifecycle and
 * results on to the adapter. The tests always start the adapter through MasterAPI.init before
 * calling anything else.
 */
package com.sp.sdk.master;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sp.sdk.core.callback.CertificationInfoCallback;
import com.sp.sdk.core.callback.ExitListener;
import com.sp.sdk.core.callback.ExtendCallback;
import com.sp.sdk.core.callback.InitCallback;
import com.sp.sdk.core.callback.LoginCallback;
import com.sp.sdk.core.callback.LogoutCallback;
import com.sp.sdk.core.callback.PayCallback;
import com.sp.sdk.core.callback.RewardVideoCallback;
import com.sp.sdk.entity.ConfigParams;
import com.sp.sdk.entity.GameData;

import org.json.JSONObject;

/**
 * What the game calls on a channel adapter.
 */
public interface IChannelAPI {
    void onCreate(Activity gameActivity, Bundle savedInstanceState, ConfigParams params, InitCallback initCallback);

    void login(LoginCallback callback);

    /**
     * ext is passed through untouched. The tests show one pay call can reach callBack more than
     * once: first with status 7, then with the final result.
     */
    void pay(String ext, String productId, String productName, String productDesc, PayCallback callBack);

    /**
     * The tests expect the listener to hear each logout until onDestroy is called, and none after
     * it.
     */
    void setLogoutListener(LogoutCallback callBack);

    void setGameData(GameData data);

    void logout();

    void getCertificationInfo(CertificationInfoCallback callback);

    void getRewardVideo(RewardVideoCallback callback);

    void getUnifiedAD();

    void getDrawFeed();

    void getBanner(int index);

    void getFullScreenVideo();

    void exit(ExitListener listener);

    void extendMethod(Activity activity, String name, JSONObject param, ExtendCallback callback);

    void onActivityResult(Activity gameActivity, int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(Activity gameActivity, int requestCode, String[] permissions, int[] grantResults);

    void onStart(Activity gameActivity);

    void onResume(Activity gameActivity);

    void onPause(Activity gameActivity);

    void onStop(Activity gameActivity);

    void onRestart(Activity gameActivity);

    void onNewIntent(Activity gameActivity, Intent intent);

    void onBackPressed(Activity gameActivity);

    void onDestroy(Activity gameActivity);
}
