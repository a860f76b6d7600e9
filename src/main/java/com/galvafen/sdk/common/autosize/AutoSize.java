/*
 * Rescales the app's display metrics so that a layout designed designWidth units wide fills the
 * screen width. The user's font scale is kept on top of the new density.
 */
package com.galvafen.sdk.common.autosize;

import android.app.Application;
import android.util.DisplayMetrics;

/**
 * Scales the app's density so that the design size fills the screen's width.
 */
public class AutoSize {

    private static final AutoSize instance = new AutoSize();

    public static AutoSize getInstance() {
        return instance;
    }

    public void init(Application application, float designWidth, float designHeight, float designFontWidth, boolean landscape) {
        DisplayMetrics metrics = application.getResources().getDisplayMetrics();
        // This ratio is taken before density changes; it is the user's font scale, e.g. 3.3 / 3.0
        // = 1.1.
        float fontScale = metrics.scaledDensity / metrics.density;
        // A 1080-pixel-wide screen with a 360 design width gets density 3.0 and, through the next
        // lines, densityDpi 3.0 × 160 = 480.
        metrics.density = metrics.widthPixels / designWidth;
        metrics.scaledDensity = metrics.widthPixels / designFontWidth * fontScale;
        metrics.densityDpi = (int) (metrics.density * DisplayMetrics.DENSITY_DEFAULT);
    }
}
