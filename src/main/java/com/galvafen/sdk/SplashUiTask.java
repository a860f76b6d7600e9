/*
 * Starts the splash sequence by showing the flash screen for its delay, after which step 1 shows
 * the health advice. It assumes the owner's handler is a SplashHandler.
 */
package com.galvafen.sdk;

/**
 * The first step of the splash: the flash screen, then the health advice.
 */
class SplashUiTask implements Runnable {
    final GalvaFenSplashActivity owner;

    SplashUiTask(GalvaFenSplashActivity owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ((SplashHandler) owner.handler).show(owner.flashScreenKey, owner.flashScreenDelay, 1);
    }
}
