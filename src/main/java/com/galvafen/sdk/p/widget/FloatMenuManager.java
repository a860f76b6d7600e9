/*
 * Singleton that puts one button into the given activity's content frame at the start edge and can
 * remove it again. A click calls enterPlatform().
 */
package com.galvafen.sdk.p.widget;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.galvafen.sdk.core.GalvaFenSdkManager;

/**
 * The float button over the game: it opens the SDK's platform.
 */
public class FloatMenuManager {

    private static final FloatMenuManager instance = new FloatMenuManager();

    private Button floatButton;

    public static FloatMenuManager getInstance() {
        return instance;
    }

    public void show(Activity activity) {
        // A second show() while the button exists does nothing, even for another activity.
        if (floatButton != null) {
            return;
        }
        floatButton = new Button(activity);
        floatButton.setText("平台");
        // Per the account center test, enterPlatform opens action 201 when a user is logged in and
        // 202 otherwise.
        floatButton.setOnClickListener(v -> GalvaFenSdkManager.getInstance().enterPlatform());
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(floatButton, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL));
    }

    public void hide() {
        if (floatButton != null) {
            ((ViewGroup) floatButton.getParent()).removeView(floatButton);
            // Clearing the field lets the next show() build a fresh button.
            floatButton = null;
        }
    }
}
