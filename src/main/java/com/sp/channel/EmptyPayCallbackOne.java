/*
 * A pay callback that keeps the channel API it was built with and takes no action on any payment
 * result passed to it.
 */
package com.sp.channel;

import com.sp.sdk.core.callback.PayCallback;
import com.sp.sdk.entity.PayOrder;

class EmptyPayCallbackOne extends PayCallback {
    final SPChannelAPI channelAPI;

    EmptyPayCallbackOne(SPChannelAPI channelAPI) {
        this.channelAPI = channelAPI;
    }

    @Override
    public void onResult(PayOrder payOrder) {
    }
}
