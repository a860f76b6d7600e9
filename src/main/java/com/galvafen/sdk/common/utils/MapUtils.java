/*
 * Builds a query-style string from a map.
 */
package com.galvafen.sdk.common.utils;

import java.util.Map;

public class MapUtils {

    /** key=value pairs joined with '&' */
    public static String transformLinkChar(Map<?, ?> params) {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<?, ?> entry : params.entrySet()) {
            if (builder.length() > 0) {
                builder.append('&');
            }
            // Keys and values go in as their string form, unescaped, in the map's iteration order.
            // An empty map gives an empty string.
            builder.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return builder.toString();
    }
}
