package com.galvafen.sdk.p.view.fragment.bind;

import com.galvafen.sdk.common.GalvaFenToast;
import com.galvafen.sdk.common.http.callback.SDKCallback;
import com.galvafen.sdk.core.manager.UserManager;

class BindPhoneCallback extends SDKCallback {
    final PhoneFragment owner;
    final String phone;

    BindPhoneCallback(PhoneFragment owner, String phone) {
        this.owner = owner;
        this.phone = phone;
    }

    @Override
    public void onSuccess(Object result) {
        UserManager.getInstance().getUserExtend().setAuthPhone(phone);
        UserManager.getInstance().notifyUserChanged();
        GalvaFenToast.showToastShort(owner.getActivity(), "手机绑定成功");
    }

    @Override
    public void onFail(int errCode, String errMsg) {
        GalvaFenToast.showToastShort(owner.getActivity(), errMsg);
    }
}
