/*
 * Handles the phone-binding response. The returned UserExtend replaces the stored one, the whole
 * entity is saved again, and a toast confirms. A failure shows the message as a toast.
 */
package com.galvafen.sdk.p.view.fragment.bind;

import com.galvafen.sdk.common.GalvaFenToast;
import com.galvafen.sdk.common.http.callback.SDKCallback;
import com.galvafen.sdk.core.manager.UserManager;
import com.galvafen.sdk.p.entity.UserEntity;

/**
 * The server's answer to the binding: the user as it now stands, stored so that its type follows
 * the binding.
 */
class BindPhoneCallback extends SDKCallback {
    final PhoneFragment owner;

    BindPhoneCallback(PhoneFragment owner, String phone) {
        super(UserEntity.UserExtend.class);
        this.owner = owner;
    }

    @Override
    public void onSuccess(Object result) {
        UserManager users = UserManager.getInstance();
        users.setUserExtend((UserEntity.UserExtend) result);
        // Saving the current entity persists the new extension together with the kept id and
        // token. Unlike AddictionCallback, no user-changed notification is sent and the page stays
        // open.
        users.saveUserEntity(users.getUserEntity());
        GalvaFenToast.showToastShort(owner.getActivity(), "手机绑定成功");
    }

    @Override
    public void onFail(int errCode, String errMsg) {
        GalvaFenToast.showToastShort(owner.getActivity(), errMsg);
    }
}
