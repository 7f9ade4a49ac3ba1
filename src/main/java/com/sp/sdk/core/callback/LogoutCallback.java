package com.sp.sdk.core.callback;

public interface LogoutCallback {
    /**
     * Takes no arguments, so it carries only that the event happened.
     */
    void onResult();
}
