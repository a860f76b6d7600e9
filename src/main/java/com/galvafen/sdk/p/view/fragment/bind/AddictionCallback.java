/*
 * Handles the real-name form's response. The data converts to UserExtend and replaces the stored
 * one, listeners are notified, and the owner's activity closes after a toast. A failure only shows
 * a toast.
 */
package com.galvafen.sdk.p.view.fragment.bind;

import com.galvafen.sdk.common.GalvaFenToast;
import com.galvafen.sdk.common.http.callback.SDKCallback;
import com.galvafen.sdk.core.manager.UserManager;
import com.galvafen.sdk.p.entity.UserEntity;

/**
 * The server's answer to the real-name form: the user as it now stands.
 */
class AddictionCallback extends SDKCallback {
    final UserCardFragment owner;

    AddictionCallback(UserCardFragment owner) {
        super(UserEntity.UserExtend.class);
        this.owner = owner;
    }

    @Override
    public void onSuccess(Object result) {
        UserManager.getInstance().setUserExtend((UserEntity.UserExtend) result);
        // Notifying after setUserExtend lets listeners read the updated extension.
        UserManager.getInstance().notifyUserChanged();
        GalvaFenToast.showToastShort(owner.getActivity(), "实名认证成功");
        owner.getActivity().finish();
    }

    @Override
    public void onFail(int errCode, String errMsg) {
        GalvaFenToast.showToastShort(owner.getActivity(), errMsg);
    }
}
