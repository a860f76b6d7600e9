/*
 * Keeps one Context in a public static field that any code may set or read.
 */
package com.galvafen.sdk.common.picasso;

import android.content.Context;

public class Picasso {
    public static Context mContext;
}
