package com.sp.sdk.core.callback;

public interface InitCallback {
    /**
     * Receives init's result; GameActivity prints the code and message.
     */
    void onResult(int code, String msg);
}
