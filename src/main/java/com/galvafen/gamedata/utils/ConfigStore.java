/*
 * Gathers the values reports carry about the app, its package, the manifest settings and the
 * device into one process-wide string map. init reads the package info, the manifest meta-data,
 * the Android ID, the build fields and a saved OAID. It stores each value under a data_key_ name.
 * Readers call getString, which falls back to their default for any key that was never stored.
 */
package com.galvafen.gamedata.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import com.galvafen.sdk.GalvaFenSDKParams;
import com.galvafen.sdk.common.utils.GalvaFenSharedPUtils;
import com.galvafen.sdk.common.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * What the reports say of the device, the app and the SDK's settings. What the device does not
 * give stays unset.
 */
public class ConfigStore {

    private static final ConfigStore instance = new ConfigStore();

    /**
     * Holds only non-empty values, because put drops empty ones. A later init overwrites the same
     * keys but never removes a key that an earlier call stored.
     */
    private final Map<String, String> values = new HashMap<>();

    public static ConfigStore getInstance() {
        return instance;
    }

    public void init(Context context, GalvaFenSDKParams params) {
        put("data_key_package_name", context.getPackageName());
        // When the package lookup fails, the two version keys stay unset rather than aborting
        // init.
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            put("data_key_version_code", String.valueOf(info.versionCode));
            put("data_key_version_name", info.versionName);
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        put("data_key_game_app_id", params.getString("key_app_id"));
        put("data_key_channel_id", params.getString("key_channel_id"));
        put("data_key_channel_master_id", params.getString("key_channel_id"));
        put("data_key_package_id", params.getString("key_package_id"));
        put("data_key_sdk_version", "1.0.0");
        put("data_key_api_version", "1");
        // The same Android ID feeds both the android ID key and the device ID key. When it is
        // missing, put leaves both keys unset.
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        put("data_key_android_id", androidId);
        put("data_key_devices_id", androidId);
        put("data_key_device_manufacturer", Build.MANUFACTURER);
        put("data_key_device_det", Build.MODEL);
        put("data_key_mn", Build.MODEL);
        put("data_key_device_os", Build.VERSION.RELEASE);
        // Reads a previously saved OAID from shared preferences with a null default, so the key
        // stays unset until something has saved one.
        put("data_key_oaid", GalvaFenSharedPUtils.getString(context, "toutiao:id:oaid", null));
        put("data_key_analytics_url", params.getString("key_analytics_url"));
    }

    /**
     * Empty and null values are skipped, so getString returns its default for them. For example, a
     * missing key_app_id meta-data gives "", and getString("data_key_game_app_id", "0") then
     * returns "0".
     */
    private void put(String key, String value) {
        if (!StringUtils.isEmpty(value)) {
            values.put(key, value);
        }
    }

    public String getString(String key, String defaultValue) {
        String value = values.get(key);
        return value == null ? defaultValue : value;
    }
}
