package com.sp.sdk.core.callback;

/**
 * Declares no methods, so implementers owe no behaviour.
 */
public interface ExtendCallback {
}
