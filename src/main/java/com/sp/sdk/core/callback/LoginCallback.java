package com.sp.sdk.core.callback;

import com.sp.sdk.entity.LoginResult;

public interface LoginCallback {
    /**
     * Receives the platform's LoginResult once a login request is answered.
     */
    void onResult(LoginResult result);
}
