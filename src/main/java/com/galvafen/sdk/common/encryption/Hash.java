/*
 * The text's String.hashCode, or 0 for null text.
 */
package com.galvafen.sdk.common.encryption;

public class Hash {

    public static int generateHashCode(String text) {
        return text == null ? 0 : text.hashCode();
    }
}
