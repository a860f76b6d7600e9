/*
 * Footer views for the refresh layout, built in code.
 */
package com.galvafen.sdk.core.widget.refreshlayout;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

public class Footer {

    /** shown at the bottom while the next page loads */
    public static class LoadingView extends TextView {
        /**
         * LoadingView has only a Context constructor, so it is created in code, not inflated from
         * XML.
         */
        public LoadingView(Context context) {
            super(context);
            setText("加载中...");
            setGravity(Gravity.CENTER);
        }
    }
}
