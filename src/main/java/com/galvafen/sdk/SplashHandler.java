/*
 * Runs the splash screen's steps on the main looper. Message 1 shows the health-advice drawable
 * and then queues step 2. Message 2 fades the splash out, starts the game activity named in the
 * manifest and finishes the splash. show skips a missing drawable by sending the next step at
 * once.
 */
package com.galvafen.sdk;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * The splash's steps on the main thread: 1 shows the health advice, 2 starts the game.
 */
class SplashHandler extends Handler {
    final GalvaFenSplashActivity owner;

    SplashHandler(GalvaFenSplashActivity owner) {
        super(Looper.getMainLooper());
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            show(owner.healthAdviceKey, owner.healthAdviceDelay, 2);
        } else if (msg.what == 2) {
            owner.fadeSplash(1, 0);
            // The game activity's class name comes from the manifest meta-data under the owner's
            // key, and is read fresh at this step.
            String gameActivity = new GalvaFenSDKParams(owner).getString(owner.gameMainActivityKey);
            owner.logDebug("start " + gameActivity);
            owner.startActivity(new Intent().setComponent(new ComponentName(owner, gameActivity)));
            owner.finish();
        }
    }

    /** shows the named drawable for its delay, when there is one, then sends the next step */
    void show(String drawableName, int delay, int nextStep) {
        // getIdentifier returns 0 when no drawable has this name. For example, a flash screen with
        // a 2000 ms delay posts step 1 after 2000 ms, while a missing flash screen posts it at
        // once.
        int drawable = owner.getResources().getIdentifier(drawableName, "drawable", owner.getPackageName());
        if (drawable != 0 && owner.isDrawableAvailable(drawable)) {
            owner.splashView.setBackgroundResource(drawable);
            owner.fadeSplash(0, 1);
            sendEmptyMessageDelayed(nextStep, delay);
        } else {
            sendEmptyMessage(nextStep);
        }
    }
}
