/*
 * Counts the init latch down once the permission request is settled, whether or not it was
 * granted.
 */
package com.galvafen.sdk;

import com.galvafen.sdk.common.permission.PermissionManager;

class SplashPermissionCallback implements PermissionManager.PermissionCallback {
    final GalvaFenSplashActivity owner;

    SplashPermissionCallback(GalvaFenSplashActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onPermissionsSettled() {
        owner.initLatch.countDown();
    }
}
