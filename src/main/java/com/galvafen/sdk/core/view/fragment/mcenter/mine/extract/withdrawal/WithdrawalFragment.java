/*
 * Turns the typed yuan amount into whole fen, rejects anything not positive, then posts the user's
 * id and the fen amount to the withdrawal URL. On success the returned UserExtend replaces the
 * stored one, notifyUserChanged is called, a toast confirms the request and the page pops back. On
 * failure the server's message is shown.
 */
package com.galvafen.sdk.core.view.fragment.mcenter.mine.extract.withdrawal;

import android.view.View;
import android.widget.EditText;

import com.qld.aldzz.R;
import com.galvafen.sdk.common.Constant;
import com.galvafen.sdk.common.GalvaFenToast;
import com.galvafen.sdk.common.http.callback.SDKCallback;
import com.galvafen.sdk.core.inject.bind.ViewBind;
import com.galvafen.sdk.core.manager.UserManager;
import com.galvafen.sdk.p.base.BaseFragment;
import com.galvafen.sdk.p.base.ParamMap;
import com.galvafen.sdk.p.entity.UserEntity;
import com.galvafen.sdk.utils.http.HttpUtils;

import java.math.BigDecimal;
import java.util.Map;

/**
 * Asks the server to pay an amount of the balance out to the user's withdrawal account.
 */
public class WithdrawalFragment extends BaseFragment implements View.OnClickListener {

    @ViewBind(id = R.drawable.xy_withdrawal_amount)
    EditText amountInput;

    @ViewBind(id = R.drawable.xy_withdrawal_submit, clickable = true)
    private View submitButton;

    @Override
    public int getLayoutId() {
        return R.id.xy_withdrawal;
    }

    @Override
    public void onClick(View v) {
        long fen;
        try {
            // movePointRight(2) turns yuan into fen, and longValueExact refuses any leftover
            // fraction. 12.34 gives 1234 and 12.340 also gives 1234, but 12.345 throws and becomes
            // 0.
            fen = new BigDecimal(amountInput.getText().toString().trim()).movePointRight(2).longValueExact();
        } catch (ArithmeticException | NumberFormatException e) {
            fen = 0;
        }
        // Empty or non-numeric text and negative amounts also end here, with a toast and no
        // request.
        if (fen <= 0) {
            GalvaFenToast.showToastShort(getActivity(), "请输入正确的提现金额");
            return;
        }
        Map<String, String> params = new ParamMap();
        params.put("uid", UserManager.getInstance().getUserEntity().getSdkUserID());
        params.put("amount", String.valueOf(fen));
        // The callback is built with UserExtend's class, and onSuccess casts the result to it.
        HttpUtils.getInstance().httpPost(Constant.SDK.URL.AccountCenter.WITHDRAWAL, params, new SDKCallback(UserEntity.UserExtend.class) {
            @Override
            public void onSuccess(Object result) {
                UserManager.getInstance().setUserExtend((UserEntity.UserExtend) result);
                UserManager.getInstance().notifyUserChanged();
                GalvaFenToast.showToastShort(getActivity(), "提现申请已提交");
                getFragmentManager().popBackStack();
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                GalvaFenToast.showToastShort(getActivity(), errMsg);
            }
        });
    }
}
