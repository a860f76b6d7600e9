/*
 * Runs phone-number registration. The captcha button validates the number and posts a captcha
 * request, passing startCountdown to PhoneCodeCallback. Submitting, once the agreement box is
 * selected, validates mobile, password and captcha, hashes the password with MD5 and posts all
 * three. A link stacks AccountFragment for username registration. UserEntity events reach the
 * fragment through EventBus from subscribeUserEvents until onDestroy, which also cancels any
 * running countdown.
 */
package com.galvafen.sdk.p.view.fragment.register;

import android.os.CountDownTimer;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.qld.aldzz.R;
import com.galvafen.sdk.common.Constant;
import com.galvafen.sdk.common.GalvaFenToast;
import com.galvafen.sdk.common.encryption.MD5;
import com.galvafen.sdk.p.base.BaseFragment;
import com.galvafen.sdk.p.base.ParamMap;
import com.galvafen.sdk.p.entity.UserEntity;
import com.galvafen.sdk.core.view.inject.ResourceIds;
import com.galvafen.sdk.core.inject.bind.ViewBind;
import com.galvafen.sdk.core.manager.ActivityTracker;
import com.galvafen.sdk.core.manager.EntityListener;
import com.galvafen.sdk.core.manager.EventBus;
import com.galvafen.sdk.p.view.fragment.PhoneCodeCallback;
import com.galvafen.sdk.p.view.fragment.RegisterCallback;
import com.galvafen.sdk.p.view.fragment.SendCodeTimer;
import com.galvafen.sdk.p.view.fragment.mcenter.InputValidator;
import com.galvafen.sdk.utils.http.HttpUtils;

import java.util.Map;

public class PhoneFragment extends BaseFragment implements View.OnClickListener {

    @ViewBind(id = R.drawable.xy_account_center_customer_tips_icon, clickable = true)
    private View backButton;

    @ViewBind(id = R.drawable.xy_ic_nav_back)
    private EditText mobileInput;

    @ViewBind(id = R.drawable.xy_bkgd_2795fa_c4c4c4_radius_22, clickable = true)
    Button captchaButton;

    @ViewBind(id = R.drawable.xy_splash_health_advice)
    private EditText captchaInput;

    @ViewBind(id = R.drawable.xy_default_user_icon)
    private EditText passwordInput;

    @ViewBind(id = R.drawable.xy_bkgd_1fc53d_radius_3, clickable = true)
    private View passwordToggle;

    @ViewBind(id = R.drawable.xy_account_center_arrow_left4, clickable = true)
    private View agreementCheckbox;

    @ViewBind(id = R.drawable.xy_pay_ebank_icon, clickable = true)
    private View agreementLink;

    @ViewBind(id = R.drawable.xy_pay_select_icon, clickable = true)
    private View registerButton;

    @ViewBind(id = R.drawable.xy_account_center_arrow_left2, clickable = true)
    private View accountLoginLink;

    /**
     * Created once per fragment so that the instance registered in subscribeUserEvents is the same
     * one unregistered in onDestroy.
     */
    EntityListener userEntityListener = new PhoneEntityListener(this);

    /**
     * Null until startCountdown first runs. It holds the most recently started timer so onDestroy
     * can cancel it.
     */
    private CountDownTimer countDownTimer;

    @Override
    public int getLayoutId() {
        return R.id.forget_password;
    }

    @Override
    public void subscribeUserEvents() {
        EventBus.getInstance()
                .register(UserEntity.class, userEntityListener);
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == ResourceIds.resolve(R.drawable.xy_account_center_customer_tips_icon)) {
            getFragmentManager().popBackStack();

        } else if (id == ResourceIds.resolve(R.drawable.xy_bkgd_2795fa_c4c4c4_radius_22)) {
            String mobile = mobileInput.getText().toString();

            // No request is sent for a number InputValidator rejects, so the countdown cannot
            // start for that number either.
            if (InputValidator.checkMobile(getActivity(), mobile)) {
                requestCaptcha(mobile);
            }

        } else if (id == ResourceIds.resolve(R.drawable.xy_bkgd_1fc53d_radius_3)) {
            // Selected means the password is currently visible. A click while selected switches
            // the field to hidden and clears the flag.
            boolean selected = v.isSelected();

            // 0x81: hidden text password, 0x91: visible password
            passwordInput.setInputType(selected ? 0x00000081 : 0x00000091);
            v.setSelected(!selected);

            String password = passwordInput.getText().toString();
            passwordInput.setSelection(password.length());

        } else if (id == ResourceIds.resolve(R.drawable.xy_account_center_arrow_left4)) {
            boolean selected = agreementCheckbox.isSelected();
            agreementCheckbox.setSelected(!selected);

        } else if (id == ResourceIds.resolve(R.drawable.xy_pay_ebank_icon)) {
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.add(ResourceIds.resolve(com.qld.aldzz.galvafen.R.drawable.ttdownloader_bg_ad_left_corner_gray),
                    new AgreementFragment());
            transaction.addToBackStack(AgreementFragment.class.getName());
            transaction.commitAllowingStateLoss();

        } else if (id == ResourceIds.resolve(R.drawable.xy_pay_select_icon)) {
            if (!agreementCheckbox.isSelected()) {
                GalvaFenToast.showToastShort(getActivity(), "请阅读并同意《用户服务协议》");
            } else {
                String mobile = mobileInput.getText().toString();
                String captcha = captchaInput.getText().toString();
                String password = passwordInput.getText().toString();

                // Checks run in the order mobile, password, captcha and stop at the first failure.
                // Unlike AccountFragment, there is no confirmation field to match.
                if (InputValidator.checkMobile(getActivity(), mobile)
                        && InputValidator.checkPassword(getActivity(), password)
                        && InputValidator.checkCaptcha(getActivity(), captcha)) {
                    registerByPhone(mobile, captcha, MD5.md5(password));
                }
            }
        } else if (id == ResourceIds.resolve(R.drawable.xy_account_center_arrow_left2)) {
            // Stacks AccountFragment on the same container and back stack as the agreement screen,
            // so back returns to this form.
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.add(ResourceIds.resolve(com.qld.aldzz.galvafen.R.drawable.ttdownloader_bg_ad_left_corner_gray),
                    new AccountFragment());
            transaction.addToBackStack(AccountFragment.class.getName());
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Sends the hash under "password" and the captcha as typed under "code". RegisterCallback also
     * receives the hash.
     */
    private void registerByPhone(String mobile, String captcha, String encodedPassword) {
        Map param = new ParamMap();
        param.put("mobile", mobile);
        param.put("password", encodedPassword);
        param.put("code", captcha);

        HttpUtils.getInstance()
                .httpPost(Constant.SDK.URL.Register.REGISTER_BY_PHONE,
                        param,
                        new RegisterCallback(getActivity(), encodedPassword));
    }

    private void requestCaptcha(String mobile) {
        Map param = new ParamMap();
        param.put("mobile", mobile);

        // The method reference hands startCountdown to PhoneCodeCallback. The button is therefore
        // locked only when that callback runs it, not when the request is sent.
        HttpUtils.getInstance()
                .httpPost(Constant.SDK.URL.Universal.GET_CAPTCHA,
                        param,
                        new PhoneCodeCallback(this::startCountdown));
    }

    final void startCountdown() {
        // Disabling the button, making it unclickable and holding the pressed state keep it from
        // sending another request while the timer runs.
        captchaButton.setEnabled(false);
        captchaButton.setClickable(false);
        captchaButton.setPressed(true);

        // 60000 ms in total with 1000 ms ticks gives 60 ticks. start() returns the timer itself,
        // which is kept for cancellation.
        countDownTimer = new SendCodeTimer(captchaButton, 60000L, 1000L).start();
    }

    @Override
    public void onDestroy() {
        // Unregisters the activity from ActivityTracker and the listener from EventBus before
        // super.onDestroy. Cancelling the timer stops its ticks from reaching the button after the
        // view is gone.
        ActivityTracker.getInstance().unregister(getActivity());
        EventBus.getInstance().unregister(UserEntity.class, userEntityListener);

        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        super.onDestroy();
    }

    @Override
    public boolean shouldInterceptBack() {
        return !isStandalone();
    }
}
