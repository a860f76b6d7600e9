/*
 * HttpUtils callback for a send-code request: success runs the caller's countdown, and failure
 * shows the message as a toast.
 */
package com.galvafen.sdk.p.view.fragment;

import com.galvafen.sdk.CoreInnerSDK;
import com.galvafen.sdk.common.GalvaFenToast;
import com.galvafen.sdk.common.http.callback.SDKCallback;

/**
 * The server has sent a code to the phone: the countdown starts.
 */
public class PhoneCodeCallback extends SDKCallback {

    final Runnable startCountDown;

    public PhoneCodeCallback(Runnable startCountDown) {
        this.startCountDown = startCountDown;
    }

    @Override
    public void onSuccess(Object result) {
        // Runs on the main thread, where HttpUtils delivers, so the runnable may touch views such
        // as a SendCodeTimer's button.
        startCountDown.run();
    }

    @Override
    public void onFail(int errCode, String errMsg) {
        GalvaFenToast.showToastShort(CoreInnerSDK.getInstance().getContext(), errMsg);
    }
}
