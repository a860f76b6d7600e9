/*
 * Checks several strings at once for null or empty.
 */
package com.galvafen.sdk.common.utils;

public class StringUtils {

    /** true when any of the strings is null or empty */
    public static boolean isEmpty(String... strings) {
        // With no arguments the loop doesn't run and the result is false.
        for (String s : strings) {
            if (s == null || s.length() == 0) {
                return true;
            }
        }
        return false;
    }
}
