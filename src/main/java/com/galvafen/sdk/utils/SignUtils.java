/*
 * Adds a signature to a request map in place, reading the app key from GalvaFenSDKParams on each
 * call.
 */
package com.galvafen.sdk.utils;

import com.galvafen.sdk.CoreInnerSDK;
import com.galvafen.sdk.GalvaFenSDKParams;
import com.galvafen.sdk.common.encryption.MD5;

import java.util.Map;
import java.util.TreeMap;

public class SignUtils {

    /**
     * Adds "sign": the MD5 of the parameters as key=value in key order, joined with '&', followed
     * by the app key from the settings.
     */
    public static void sign(Map<String, Object> params) {
        StringBuilder text = new StringBuilder();
        // Example: {b=2, a=1} gives a=1&b=2& before the key, with the trailing & kept. A sign
        // already in the map is hashed too, then replaced.
        for (Map.Entry<String, Object> entry : new TreeMap<>(params).entrySet()) {
            text.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
        }
        String appKey = new GalvaFenSDKParams(CoreInnerSDK.getInstance().getApplication()).getString("key_app_key");
        params.put("sign", MD5.md5(text + appKey));
    }
}
