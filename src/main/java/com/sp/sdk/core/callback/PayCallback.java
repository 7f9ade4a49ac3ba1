package com.sp.sdk.core.callback;

import com.sp.sdk.entity.PayOrder;

/**
 * An abstract class rather than an interface, so callers cannot use a lambda.
 */
public abstract class PayCallback {
    public abstract void onResult(PayOrder order);
}
