/*
 * Keeps string values by key in one private SharedPreferences file. The tests read the saved
 * device id and login token back through getPreference.
 */
package com.sp.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's saved values, all in one SharedPreferences file.
 */
public class XPreferenceUtil {
    private static final String FILE_NAME = "sp_sdk_preference";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void savePreference(Context context, String key, String value) {
        // apply() writes to disk in the background, but the new value is visible to the next read
        // at once.
        preferences(context).edit().putString(key, value).apply();
    }

    /**
     * Returns Object, yet the value is always the stored String or defaultValue, so callers must
     * compare or cast it.
     */
    public static Object getPreference(Context context, String key, String defaultValue) {
        return preferences(context).getString(key, defaultValue);
    }
}
