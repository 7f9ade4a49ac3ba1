/*
 * Builds and sends the SDK's requests to the platform server. Each request starts from the same
 * game fields (channel, game_id, device_imei), adds its own, and goes through OkHttp with a
 * MainModel$N callback that reads the answer on OkHttp's thread. The init and customer answers
 * write downloadUrl and customerInfo on this shared model, and downApk and showCustomerDialog read
 * those values later.
 */
package com.sp.sdk.logic;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import com.alvolio.space.resources.R;
import com.sp.sdk.activity.MainDialog;
import com.sp.sdk.core.callback.LoginCallback;
import com.sp.sdk.core.callback.PayCallback;
import com.sp.sdk.entity.CPParams;
import com.sp.sdk.entity.GameParams;
import com.sp.sdk.http.OkHttp;
import com.sp.sdk.http.OkHttpParams;
import com.sp.sdk.utils.XDeviceManager;

/**
 * The SDK's requests to the platform server; their answers are read by the MainModel$N callbacks.
 */
public class MainModel {
    /** Address of the newer game package, from the init answer. */
    String downloadUrl;
    /** Contact text from the customer service answer. */
    String customerInfo;

    public void checkUpdate(Activity activity, GameParams gameParams) {
        OkHttpParams params = gameParams(gameParams);
        // The installed version code is sent so the server can answer with an update address.
        params.put("version_code", XDeviceManager.getVersionCode(activity));
        OkHttp.getInstance(activity).post(Constant.INIT_URL, params, false, new MainModel$15(this, activity));
    }

    public void login(Activity activity, GameParams gameParams, CPParams cpParams, LoginCallback callBack) {
        OkHttpParams params = gameParams(gameParams);
        // putAll runs after the game fields, so a cp key named channel, game_id or device_imei
        // replaces that field.
        params.putAll(cpParams);
        OkHttp.getInstance(activity).post(Constant.LOGIN_URL, params, true,
                new MainModel$27(this, activity, gameParams.getReferer(), callBack));
    }

    public void payOrder(Activity activity, GameParams gameParams, String userName, String ext, String productId,
                         String productName, String productDesc, String roleName, String sessionId,
                         PayCallback payCallback) {
        OkHttpParams params = gameParams(gameParams);
        // A null userName is sent as the string "null" because OkHttp stringifies each value.
        params.put("username", userName);
        params.put("ext", ext);
        params.put("product_id", productId);
        params.put("product_name", productName);
        params.put("product_desc", productDesc);
        params.put("role_name", roleName);
        params.put("session_id", sessionId);
        // Shows the loading dialog, as login does; the init and customer requests do not.
        OkHttp.getInstance(activity).post(Constant.PAY_URL, params, true,
                new MainModel$28(this, activity, productId, productName, payCallback));
    }

    public void customerService(Activity activity, GameParams gameParams) {
        OkHttp.getInstance(activity).post(Constant.CUSTOMER_URL, gameParams(gameParams), false, new MainModel$9(this));
    }

    /**
     * Hands the address to the system's DownloadManager, which saves the package in the app's
     * download folder.
     */
    public void downApk(Context context, String url) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // The file is named after the URL's last path segment, so a URL ending in /game.apk saves
        // game.apk.
        request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, Uri.parse(url).getLastPathSegment());
        ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
    }

    public void showCustomerDialog(Activity activity) {
        // Shows the customerInfo from the most recent answer; before any answer it is null.
        final MainDialog dialog = new MainDialog(activity, customerInfo);
        dialog.setButton(R.id.sp_dialog_ok, "关闭", view -> dialog.dismiss());
        dialog.show();
    }

    private static OkHttpParams gameParams(GameParams gameParams) {
        // A new map for each call keeps requests from sharing or leaking fields into one another.
        OkHttpParams params = new OkHttpParams();
        params.put("channel", gameParams.getReferer());
        params.put("game_id", gameParams.getGameId());
        params.put("device_imei", gameParams.getDevice_imei());
        return params;
    }
}
