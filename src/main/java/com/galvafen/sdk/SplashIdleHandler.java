/*
 * Counts the init latch down the first time the main queue goes idle. Returning false removes the
 * handler, so it counts only once.
 */
package com.galvafen.sdk;

import android.os.MessageQueue;

class SplashIdleHandler implements MessageQueue.IdleHandler {
    final GalvaFenSplashActivity owner;

    SplashIdleHandler(GalvaFenSplashActivity owner) {
        this.owner = owner;
    }

    @Override
    public boolean queueIdle() {
        owner.initLatch.countDown();
        return false;
    }
}
