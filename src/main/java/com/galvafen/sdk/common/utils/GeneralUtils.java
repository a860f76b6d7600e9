/*
 * A random UUID is made once at class load and returned unchanged on every call.
 */
package com.galvafen.sdk.common.utils;

import java.util.UUID;

public class GeneralUtils {

    private static final String SESSION_ID = UUID.randomUUID().toString();

    /** one id for the whole run */
    public static String getSessionId() {
        return SESSION_ID;
    }
}
