/*
 * Small helpers for formatting times and fen amounts, checking JSON text and converting values to
 * int.
 */
package com.galvafen.sdk.common.utils;

import com.alibaba.fastjson.JSON;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DataFormatUtils {

    public static String formatTimeStamp(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    /** fen to yuan, two decimals */
    public static String formatYuan(long fen) {
        // Locale.US keeps the dot as the separator: 12345 gives 123.45, and -5 gives -0.05.
        return String.format(Locale.US, "%.2f", fen / 100.0);
    }

    public static boolean isParesJSON(String text) {
        try {
            JSON.parse(text);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static int obj2Int(Object value, int defaultValue) {
        try {
            // A null value becomes the text "null" and yields defaultValue, as do 4.5 and
            // out-of-range numbers.
            return Integer.parseInt(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
