/*
 * Handles the pay answer on OkHttp's thread by moving all work to the main thread: a success posts
 * MainModel$28$1 with the raw body, and a failure builds a status 404 PayOrder for the game's
 * callback.
 */
package com.sp.sdk.logic;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.sp.sdk.core.callback.PayCallback;
import com.sp.sdk.entity.PayOrder;
import com.sp.sdk.http.OKHttpCallback;

/**
 * Pay order answer: MainModel$28$1 reads it on the UI thread; a failed request gives 404.
 */
class MainModel$28 extends OKHttpCallback {
    final MainModel this$0;
    final Activity val$mActivity;
    final String val$productId;
    final String val$productName;
    /**
     * May be null; the failure path checks it before calling.
     */
    final PayCallback val$payCallback;

    MainModel$28(MainModel model, Activity activity, String productId, String productName, PayCallback payCallback) {
        this$0 = model;
        val$mActivity = activity;
        val$productId = productId;
        val$productName = productName;
        val$payCallback = payCallback;
    }

    @Override
    public void onSuccess(String result, Object data) {
        new Handler(Looper.getMainLooper()).post(new MainModel$28$1(this, result));
    }

    @Override
    public void onFailure(final Exception e) {
        // Posted so the game's callback always runs on the main thread, the same as on success.
        new Handler(Looper.getMainLooper()).post(() -> {
            PayOrder payOrder = new PayOrder();
            payOrder.setStatus(404);
            payOrder.setMsg(e.getMessage());
            // With a null callback the failure is dropped without notice.
            if (val$payCallback != null) {
                val$payCallback.onResult(payOrder);
            }
        });
    }
}
