/*
 * Runs the password-reset page. Back pops the page, the code button checks the mobile number and
 * requests a code, and the reset button checks mobile, code and password before posting them. All
 * three buttons share onClick, which tells them apart by resolved view id. A successful code
 * request leads to a 60 second countdown on the code button. The timer is kept so that onDestroy
 * can stop it.
 */
package com.galvafen.sdk.core.view.fragment.retrieve;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.qld.aldzz.R;
import com.galvafen.sdk.common.Constant;
import com.galvafen.sdk.common.GalvaFenToast;
import com.galvafen.sdk.common.encryption.MD5;
import com.galvafen.sdk.common.http.callback.SDKCallback;
import com.galvafen.sdk.core.inject.bind.ViewBind;
import com.galvafen.sdk.core.view.inject.ResourceIds;
import com.galvafen.sdk.p.base.BaseFragment;
import com.galvafen.sdk.p.base.ParamMap;
import com.galvafen.sdk.p.view.fragment.PhoneCodeCallback;
import com.galvafen.sdk.p.view.fragment.SendCodeTimer;
import com.galvafen.sdk.p.view.fragment.mcenter.InputValidator;
import com.galvafen.sdk.utils.http.HttpUtils;

import java.util.Map;

/**
 * Sets a new password for the account of a mobile number, with a code sent to it.
 */
public class ForgetPasswordFragment extends BaseFragment implements View.OnClickListener {

    @ViewBind(id = R.drawable.xy_account_center_customer_tips_icon, clickable = true)
    private View backButton;
    @ViewBind(id = R.drawable.xy_ic_nav_back)
    private EditText mobileInput;
    @ViewBind(id = R.drawable.xy_splash_health_advice)
    private EditText captchaInput;
    @ViewBind(id = R.drawable.xy_bkgd_2795fa_c4c4c4_radius_22, clickable = true)
    Button captchaButton;
    @ViewBind(id = R.drawable.xy_default_user_icon)
    private EditText passwordInput;
    @ViewBind(id = R.drawable.xy_pay_select_icon, clickable = true)
    private View resetButton;

    private CountDownTimer countDownTimer;

    @Override
    public int getLayoutId() {
        return R.id.xy_retrieve_password;
    }

    @Override
    public void onClick(View v) {
        // Views were found by ResourceIds.resolve of their keys, so clicks are matched against the
        // same resolved ids, not the raw R constants.
        int id = v.getId();
        // Read once up front because both the code branch and the reset branch need it.
        String mobile = mobileInput.getText().toString();
        if (id == ResourceIds.resolve(R.drawable.xy_account_center_customer_tips_icon)) {
            getFragmentManager().popBackStack();
        } else if (id == ResourceIds.resolve(R.drawable.xy_bkgd_2795fa_c4c4c4_radius_22)) {
            if (InputValidator.checkMobile(getActivity(), mobile)) {
                Map<String, String> params = new ParamMap();
                params.put("mobile", mobile);
                // startCountDown is handed over as a method reference; PhoneCodeCallback decides
                // when to run it.
                HttpUtils.getInstance().httpPost(Constant.SDK.URL.Universal.GET_CAPTCHA, params, new PhoneCodeCallback(this::startCountDown));
            }
        } else if (id == ResourceIds.resolve(R.drawable.xy_pay_select_icon)) {
            String captcha = captchaInput.getText().toString();
            String password = passwordInput.getText().toString();
            // The checks short-circuit in order, so a later check doesn't run once one fails, and
            // nothing is sent unless all three pass.
            if (InputValidator.checkMobile(getActivity(), mobile)
                    && InputValidator.checkCaptcha(getActivity(), captcha)
                    && InputValidator.checkPassword(getActivity(), password)) {
                // Only the MD5 hash of the password leaves this page.
                resetPassword(mobile, captcha, MD5.md5(password));
            }
        }
    }

    private void resetPassword(String mobile, String captcha, String encodedPassword) {
        Map<String, String> params = new ParamMap();
        params.put("mobile", mobile);
        params.put("code", captcha);
        params.put("password", encodedPassword);
        HttpUtils.getInstance().httpPost(Constant.SDK.URL.RESET_PASSWORD, params, new SDKCallback() {
            @Override
            public void onSuccess(Object result) {
                GalvaFenToast.showToastShort(getActivity(), "密码已重置，请重新登录");
                getFragmentManager().popBackStack();
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                GalvaFenToast.showToastShort(getActivity(), errMsg);
            }
        });
    }

    final void startCountDown() {
        // The button is disabled, unclickable and shown pressed, so a code can't be requested
        // again while the countdown runs.
        captchaButton.setEnabled(false);
        captchaButton.setClickable(false);
        captchaButton.setPressed(true);
        // Counts 60000 ms in 1000 ms ticks. start returns the timer itself, which is kept so it
        // can be cancelled.
        countDownTimer = new SendCodeTimer(captchaButton, 60000L, 1000L).start();
    }

    @Override
    public void onDestroy() {
        if (countDownTimer != null) {
            // Cancelling stops further ticks from touching the button after the fragment is gone.
            countDownTimer.cancel();
        }
        super.onDestroy();
    }
}
