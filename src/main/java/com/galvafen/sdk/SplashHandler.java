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
            int healthAdvice = owner.getResources().getIdentifier(owner.healthAdviceKey, "drawable", owner.getPackageName());
            if (healthAdvice != 0 && owner.isDrawableAvailable(healthAdvice)) {
                owner.splashView.setBackgroundResource(healthAdvice);
                owner.fadeSplash(0, 1);
                sendEmptyMessageDelayed(2, owner.healthAdviceDelay);
            } else {
                sendEmptyMessage(2);
            }
        } else if (msg.what == 2) {
            owner.fadeSplash(1, 0);
            String gameActivity = new GalvaFenSDKParams(owner).getString(owner.gameMainActivityKey);
            owner.logDebug("start " + gameActivity);
            owner.startActivity(new Intent().setComponent(new ComponentName(owner, gameActivity)));
            owner.finish();
        }
    }
}
