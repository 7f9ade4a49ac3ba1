/*
 * A HashMap seeded with cp_name; MainModel.login merges every entry into the request's form
 * fields.
 */
package com.sp.sdk.entity;

import java.util.HashMap;

/**
 * Parameters that a channel hands to the platform, keyed by name; the cp name is always among them.
 */
public class CPParams extends HashMap<String, Object> {
    public CPParams(String cpName) {
        put("cp_name", cpName);
    }
}
