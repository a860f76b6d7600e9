package com.galvafen.sdk;

/**
 * Shows the flash screen, when there is one, then hands on to the health advice.
 */
class SplashUiTask implements Runnable {
    final GalvaFenSplashActivity owner;

    SplashUiTask(GalvaFenSplashActivity owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        int flashScreen = owner.getResources().getIdentifier(owner.flashScreenKey, "drawable", owner.getPackageName());
        if (flashScreen != 0 && owner.isDrawableAvailable(flashScreen)) {
            owner.splashView.setBackgroundResource(flashScreen);
            owner.fadeSplash(0, 1);
            owner.handler.sendEmptyMessageDelayed(1, owner.flashScreenDelay);
        } else {
            owner.handler.sendEmptyMessage(1);
        }
    }
}
