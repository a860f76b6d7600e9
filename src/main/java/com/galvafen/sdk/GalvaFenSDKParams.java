/*
 * Reads the application's manifest meta-data once, at construction, and serves its entries by key.
 * When the lookup fails or there is no meta-data, an empty Bundle stands in, so the getters always
 * answer without a null check.
 */
package com.galvafen.sdk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * The SDK's settings: the meta-data of the game's manifest.
 */
public class GalvaFenSDKParams {

    private final Bundle metaData;

    public GalvaFenSDKParams(Context context) {
        Bundle data = null;
        try {
            data = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        metaData = data == null ? new Bundle() : data;
    }

    /**
     * Returns false for a missing key or a non-boolean value, following Bundle's default.
     */
    public boolean getBoolean(String key) {
        return metaData.getBoolean(key);
    }

    /**
     * Any stored type is turned into text; an integer meta-data value of 123 gives "123". A
     * missing key gives "".
     */
    public String getString(String key) {
        Object value = metaData.get(key);
        return value == null ? "" : String.valueOf(value);
    }
}
