/*
 * Declares an empty public callback interface, so implementing it needs no methods.
 */
package com.sp.sdk.core.callback;

public interface RewardVideoCallback {
}
