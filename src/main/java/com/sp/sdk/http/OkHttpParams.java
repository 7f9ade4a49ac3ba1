package com.sp.sdk.http;

import java.util.LinkedHashMap;

/**
 * Form fields of a request, in the order they are put.
 */
public class OkHttpParams extends LinkedHashMap<String, Object> {
}
