/*
 * String request parameters that always start with app_id from CoreInnerSDK, which must already be
 * set up when one is built.
 */
package com.galvafen.sdk.p.base;

import com.galvafen.sdk.CoreInnerSDK;

import java.util.HashMap;

/**
 * Request parameters, starting with the app's id.
 */
public class ParamMap extends HashMap<String, String> {

    public ParamMap() {
        put("app_id", CoreInnerSDK.getInstance().getAppId());
    }
}
