/*
 * Runs on OkHttp's thread: it parses the init answer, stores downloadUrl on the model, and only
 * when that address is non-empty builds the notes text and posts MainModel$34 to the main thread.
 * Failures only log, so the game never hears about them.
 */
package com.sp.sdk.logic;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.sp.sdk.http.OKHttpCallback;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Init answer: with a download address it shows the update dialog with the notes.
 */
class MainModel$15 extends OKHttpCallback {
    /**
     * The outer model, whose downloadUrl field this answer writes.
     */
    final MainModel this$0;
    final Activity val$mActivity;

    MainModel$15(MainModel model, Activity activity) {
        this$0 = model;
        val$mActivity = activity;
    }

    @Override
    public void onSuccess(String result, Object data) {
        try {
            JSONObject json = new JSONObject(result);
            // A missing notes key falls back to "[]", which gives an empty list.
            List<Object> notes = new Gson().fromJson(json.optString("notes", "[]"), new MainModel$15$1(this).getType());
            // Stored even when empty, since optString returns an empty string for an absent key,
            // so a later answer always replaces an earlier address.
            this$0.downloadUrl = json.optString("downloadUrl");
            // Defaults to 0 when absent and is handed unread to MainModel$34.
            int update_switch = json.optInt("update_switch");
            if (!TextUtils.isEmpty(this$0.downloadUrl)) {
                StringBuilder content = new StringBuilder();
                for (Object note : notes) {
                    // For notes ["a","b"] this builds "a\nb\n", and trim() below removes the final
                    // newline, leaving "a\nb".
                    content.append(note).append('\n');
                }
                // Dialogs must be created on the main thread, and this callback runs on OkHttp's.
                new Handler(Looper.getMainLooper()).post(
                        new MainModel$34(this$0, val$mActivity, update_switch, content.toString().trim()));
            }
        } catch (JSONException e) {
            Log.e(Constant.TAG + "_ERROR", "初始化数据解析异常");
        }
    }

    @Override
    public void onFailure(Exception e) {
        Log.e(Constant.TAG + "_ERROR", "初始化请求失败: " + e.getMessage());
    }
}
