/*
 * Reads, writes and watches string values in one private preferences file, galvafen_sp, that the
 * whole SDK shares.
 */
package com.galvafen.sdk.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class GalvaFenSharedPUtils {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("galvafen_sp", Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        // apply updates the in-memory values at once and writes them to disk in the background.
        prefs(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key, String defaultValue) {
        return prefs(context).getString(key, defaultValue);
    }

    public static void addChangeListener(Context context, SharedPreferences.OnSharedPreferenceChangeListener listener) {
        // The preferences keep listeners only weakly, so the caller must hold its own reference or
        // the listener can stop firing.
        prefs(context).registerOnSharedPreferenceChangeListener(listener);
    }

    public static void removeChangeListener(Context context, SharedPreferences.OnSharedPreferenceChangeListener listener) {
        prefs(context).unregisterOnSharedPreferenceChangeListener(listener);
    }
}
