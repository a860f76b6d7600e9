// Stand-in for the third-party splash hook (com.jrbq.iod), which can't be had here: it only logs
// that it was attached.
package com.jrbq.iod;

import android.app.Activity;
import android.util.Log;

public class SplashHook {

    public static void attach(Activity activity) {
        Log.d("SplashHook", "attached to " + activity.getClass().getName());
    }
}
