/*
 * Singleton that adds one discount TextView to an activity's content frame, vertically centred at
 * the end edge.
 */
package com.galvafen.sdk.p.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The discount label at the game's right edge, set up once.
 */
public class DiscountFloatView {

    private static final DiscountFloatView instance = new DiscountFloatView();

    private TextView label;

    public static DiscountFloatView get() {
        return instance;
    }

    public void init(Context context) {
        // Runs once. After the first activity gets the label, later calls do nothing, even with
        // another activity; non-Activity contexts are ignored without creating the label.
        if (label != null || !(context instanceof Activity)) {
            return;
        }
        label = new TextView(context);
        label.setText("优惠");
        label.setTextColor(Color.WHITE);
        label.setBackgroundColor(Color.parseColor("#FF7B39"));
        ViewGroup content = ((Activity) context).findViewById(android.R.id.content);
        // Wrap-content size, so the label takes only its text's room.
        content.addView(label, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL));
    }
}
