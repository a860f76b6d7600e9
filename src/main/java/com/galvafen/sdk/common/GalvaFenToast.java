/*
 * Shows a short toast; the caller needs a thread with a Looper, such as the main thread.
 */
package com.galvafen.sdk.common;

import android.content.Context;
import android.widget.Toast;

public class GalvaFenToast {

    public static void showToastShort(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
