/*
 * Holds the parsed game config in static state shared by the whole SDK; loadGameConfig fills it
 * during init, and later readers such as OkHttp and getGdtType depend on that having run.
 */
package com.sp.sdk.core;

import android.content.Context;

import com.sp.sdk.entity.ConfigParams;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Properties;

/**
 * The game config, read at init from the assets file sp_config.properties.
 */
public class MainSDK {
    private static final String CONFIG_FILE = "sp_config.properties";
    private static ConfigParams gameConfig;

    static void loadGameConfig(Context context) {
        Properties properties = new Properties();
        // Reading through a UTF-8 Reader keeps non-Latin values intact; Properties.load on a raw
        // InputStream would decode as ISO-8859-1.
        try (Reader reader = new InputStreamReader(context.getAssets().open(CONFIG_FILE), "UTF-8")) {
            properties.load(reader);
        } catch (IOException e) {
            throw new IllegalStateException("游戏配置读取失败: " + CONFIG_FILE, e);
        }
        ConfigParams config = new ConfigParams();
        for (String name : properties.stringPropertyNames()) {
            config.put(name, properties.getProperty(name));
        }
        // Assigned only after a full parse, so a failed load leaves any earlier config in place.
        // Before the first load it stays null.
        gameConfig = config;
    }

    public static ConfigParams getGameConfig() {
        return gameConfig;
    }

    public static int getGdtType() {
        // gdt_type=2 gives 2. A missing key becomes the string "null", which throws
        // NumberFormatException.
        return Integer.parseInt(String.valueOf(gameConfig.get("gdt_type")));
    }
}
