package com.sp.sdk.entity;

import java.util.HashMap;

/**
 * The game config, key to value, as read from the assets file.
 */
public class ConfigParams extends HashMap<String, Object> {
}
