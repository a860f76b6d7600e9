/*
 * Handles a registration or login response whose data is cast to UserEntity. It stores the hashed
 * password and the user, then passes the id and token to the game's token listener if one is
 * registered. A failure shows a toast on the given activity.
 */
package com.galvafen.sdk.p.view.fragment;

import android.app.Activity;

import com.galvafen.sdk.CoreInnerSDK;
import com.galvafen.sdk.IGalvaFenTokenListener;
import com.galvafen.sdk.common.GalvaFenToast;
import com.galvafen.sdk.common.http.callback.SDKCallback;
import com.galvafen.sdk.core.manager.UserManager;
import com.galvafen.sdk.p.entity.UserEntity;

/**
 * The server has answered a registration or a login with the user: the user is logged in.
 */
public class RegisterCallback extends SDKCallback {

    final Activity activity;
    final String md5Password;

    public RegisterCallback(Activity activity, String md5Password) {
        super(UserEntity.class);
        this.activity = activity;
        this.md5Password = md5Password;
    }

    @Override
    public void onSuccess(Object result) {
        UserEntity user = (UserEntity) result;
        // The password is saved before the entity, and both are saved before the listener hears,
        // so the game already has a stored session when it is notified.
        UserManager.getInstance().savePassword(md5Password);
        UserManager.getInstance().saveUserEntity(user);
        IGalvaFenTokenListener tokenListener = CoreInnerSDK.getInstance().getListener(IGalvaFenTokenListener.class);
        if (tokenListener != null) {
            tokenListener.onTokenResult(user.getSdkUserID(), user.getToken());
        }
    }

    @Override
    public void onFail(int errCode, String errMsg) {
        GalvaFenToast.showToastShort(activity, errMsg);
    }
}
