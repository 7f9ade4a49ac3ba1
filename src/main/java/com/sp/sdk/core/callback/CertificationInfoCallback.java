package com.sp.sdk.core.callback;

/**
 * Receives a certification answer as status, age and message.
 */
public interface CertificationInfoCallback {
    void onResult(int status, int age, String msg);
}
