package com.sp.sdk.http;

/**
 * Answer of a request, on OkHttp's thread. The body is parsed into T, the type argument that a
 * subclass gives; a subclass that gives none gets null.
 */
public abstract class OKHttpCallback<T> {
    /**
     * Also reached for network errors, non-2xx answers and parse failures.
     */
    public abstract void onSuccess(String result, T data);

    public abstract void onFailure(Exception e);
}
