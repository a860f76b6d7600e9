/*
 * Standard padded Base64 encoding; null input gives the empty string.
 */
package com.galvafen.sdk.common.encryption;

public class Base64 {

    public static String encode(byte[] data) {
        return data == null ? "" : java.util.Base64.getEncoder().encodeToString(data);
    }
}
