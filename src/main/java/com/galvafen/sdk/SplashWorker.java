/*
 * Blocks its own thread on the init latch and then runs the owner's init tasks. It must not run on
 * the main thread, whose idle signal the latch waits for. When interrupted, it restores the flag
 * and skips the tasks.
 */
package com.galvafen.sdk;

/**
 * Waits until the permissions are settled and the splash has first gone idle, then runs the init
 * tasks.
 */
class SplashWorker implements Runnable {
    final GalvaFenSplashActivity owner;

    SplashWorker(GalvaFenSplashActivity owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            owner.initLatch.await();
            owner.runInitTasks();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
