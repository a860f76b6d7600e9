/*
 * Handles a token result by storing the token in UserManager first, then reporting login success
 * through CoreInnerSDK's onResult, so the token is already set when onResult runs.
 */
package com.galvafen.sdk.core;

import com.galvafen.sdk.CoreInnerSDK;
import com.galvafen.sdk.IGalvaFenTokenListener;
import com.galvafen.sdk.core.manager.UserManager;

class SdkTokenListener implements IGalvaFenTokenListener {
    final GalvaFenSdkManager owner;

    SdkTokenListener(GalvaFenSdkManager owner) {
        this.owner = owner;
    }

    @Override
    public void onTokenResult(String sdkUserId, String token) {
        UserManager.getInstance().setUserToken(token);
        CoreInnerSDK.getInstance().onResult(1000010, "login success!");
    }
}
