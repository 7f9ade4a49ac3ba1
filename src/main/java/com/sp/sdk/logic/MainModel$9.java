/*
 * Stores the customer-service text on the model and posts MainModel$9$1 to the main thread; on a
 * parse error or a failed request it only logs and posts nothing.
 */
package com.sp.sdk.logic;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.sp.sdk.http.OKHttpCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Customer service answer: keeps its content and shows it on the UI thread.
 */
class MainModel$9 extends OKHttpCallback {
    final MainModel this$0;

    MainModel$9(MainModel model) {
        this$0 = model;
    }

    @Override
    public void onSuccess(String result, Object data) {
        try {
            // An absent content key stores an empty string, not null.
            this$0.customerInfo = new JSONObject(result).optString("content");
        } catch (JSONException e) {
            Log.e(Constant.TAG + "_ERROR", "客服信息数据解析异常");
            // Returning here means nothing is posted, so no dialog follows a malformed answer.
            return;
        }
        new Handler(Looper.getMainLooper()).post(new MainModel$9$1(this));
    }

    @Override
    public void onFailure(Exception e) {
        // The caller is never told of the failure; only this log records it.
        Log.e(Constant.TAG + "_ERROR", "客服信息获取失败: " + e.getMessage());
    }
}
