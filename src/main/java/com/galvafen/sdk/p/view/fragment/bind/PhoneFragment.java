/*
 * Lets the user bind a phone number. One view requests a verification code for the entered number
 * and another submits the number and code to the bind endpoint; each acts only after
 * InputValidator accepts the input. A code request hands startCountDown to PhoneCodeCallback, and
 * the resulting SendCodeTimer stays in countDownTimer until onDestroy cancels it. A hint view
 * swaps in UserCardFragment, whose close view swaps this screen back. Back presses finish the
 * hosting activity.
 */
package com.galvafen.sdk.p.view.fragment.bind;

import android.os.CountDownTimer;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.qld.aldzz.R;
import com.galvafen.sdk.common.Constant;
import com.galvafen.sdk.common.utils.StringUtils;
import com.galvafen.sdk.core.manager.UserManager;
import com.galvafen.sdk.p.base.BaseFragment;
import com.galvafen.sdk.p.base.ParamMap;
import com.galvafen.sdk.p.module.StatManager;
import com.galvafen.sdk.core.inject.bind.ViewBind;
import com.galvafen.sdk.p.entity.UserEntity;
import com.galvafen.sdk.p.view.fragment.PhoneCodeCallback;
import com.galvafen.sdk.p.view.fragment.SendCodeTimer;
import com.galvafen.sdk.p.view.fragment.mcenter.InputValidator;
import com.galvafen.sdk.utils.http.HttpUtils;

import java.util.Map;

import static com.galvafen.sdk.core.view.inject.ResourceIds.resolve;

/**
 * <b>绑定手机界面</b>
 *
 */
public class PhoneFragment extends BaseFragment implements View.OnClickListener {
    @ViewBind(id = R.drawable.xy_pay_ali_icon)
    private TextView noticeText;
    @ViewBind(id = R.drawable.xy_ic_nav_back)
    private EditText phoneInput;
    @ViewBind(id = R.drawable.xy_splash_health_advice)
    private EditText codeInput;
    @ViewBind(id = R.drawable.xy_bkgd_2795fa_c4c4c4_radius_22, clickable = true)
    Button sendCodeButton;
    @ViewBind(id = R.drawable.xy_account_center_id_card_icon, clickable = true)
    private View idCardView;
    @ViewBind(id = R.drawable.xy_account_center_extract_background, clickable = true)
    private View extractView;
    @ViewBind(id = R.drawable.xy_bkgd_ff7b39_fill_radius_4, clickable = true)
    private View bindHintView;
    /**
     * Only startCountDown sets this field, so it stays null until a code has been requested, which
     * is why onDestroy checks it.
     */
    private CountDownTimer countDownTimer;

    @Override
    public int getLayoutId() {
        return R.id.exercise_down_timer;
    }

    @Override
    public void initView() {
        noticeText.setText(Html.fromHtml("根据政府部门关于<font color='#ff7b39'>实名注册</font>的要求，在您未绑定有效身份信息之前，账号无法充值，敬请谅解！"));
        // When the activity was started without "BIND_MAKE", the value falls back to 100002, the
        // only value under which the hint can stay visible.
        int bindMake = getActivity().getIntent().getIntExtra("BIND_MAKE", 100002);
        UserEntity.UserExtend userExtend = UserManager.getInstance().getUserExtend();
        // The hint stays only when BIND_MAKE is 100002 and no ID card is stored. For example,
        // BIND_MAKE 100001 hides it whatever the ID card holds.
        if (bindMake != 100002 || !StringUtils.isEmpty(userExtend.getIdCard())) {
            bindHintView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // This view records stat event 2097156 and then closes the whole activity, not just this
        // fragment.
        if (viewId == resolve(R.drawable.xy_account_center_id_card_icon)) {
           StatManager.getInstance().recordEvent(2097156);
            getActivity().finish();
        } else if (viewId == resolve(R.drawable.xy_bkgd_2795fa_c4c4c4_radius_22)) {
            String phone = phoneInput.getText().toString();
            // A code is requested only for a number that checkMobile accepts.
            if (InputValidator.checkMobile(getActivity(), phone)) {
                sendPhoneCode(phone);
            }
        } else if (viewId == resolve(R.drawable.xy_account_center_extract_background)) {
            String phone = phoneInput.getText().toString();
            String code = codeInput.getText().toString();
            // The phone is checked before the code, so a bad number is reported first, the code is
            // never checked, and nothing is sent.
            if (InputValidator.checkMobile(getActivity(), phone)) {
                if (InputValidator.checkCaptcha(getActivity(), code)) {
                    bindPhone(phone, code);
                }
            }
        } else if (viewId == resolve(R.drawable.xy_bkgd_ff7b39_fill_radius_4)) {
            // Replacing the fragment in the same container swaps this screen for the real-name
            // screen inside the current activity.
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            fragmentTransaction.replace(resolve(com.qld.aldzz.galvafen.R.drawable.ttdownloader_bg_ad_left_corner_gray), new UserCardFragment());
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    /**
     * 发送验证码
     *
     * @param phone 手机号
     */
    private void sendPhoneCode(final String phone) {
        // The request carries the current user's SDK id alongside the number.
        Map<String, String> params = new ParamMap();
        params.put("uid", UserManager.getInstance().getUserEntity().getSdkUserID());
        params.put("phone", phone);

        // PhoneCodeCallback receives startCountDown as a method reference, so when the countdown
        // starts is left to how the callback handles the response.
        HttpUtils.getInstance().httpPost(Constant.SDK.URL.SEND_PHONE_CODE,
                params,
                new PhoneCodeCallback(this::startCountDown));
    }

    /**
     * 开始倒计时
     */
    final void startCountDown() {
        // The button is disabled, made unclickable and shown pressed, so no second code can be
        // requested while the timer runs.
        sendCodeButton.setEnabled(false);
        sendCodeButton.setClickable(false);
        sendCodeButton.setPressed(true);

        // With 60 * 1000 = 60000 ms in total and a 1000 ms interval, SendCodeTimer gets about 60
        // one-second ticks.
        countDownTimer = new SendCodeTimer(sendCodeButton, 60 * 1000, 1000);
        countDownTimer.start();
    }


    private void bindPhone(final String phone, String code) {
        Map<String, String> params = new ParamMap();
        params.put("phone", phone);
        params.put("uid", UserManager.getInstance().getUserEntity().getSdkUserID());
        params.put("code", code);

        // BindPhoneCallback is given both this fragment and the submitted number, so its response
        // handling can act on either.
        HttpUtils.getInstance().httpPost(Constant.SDK.URL.BIND_PHONE,
                params,
                new BindPhoneCallback(this, phone));
    }

    @Override
    public void onDestroy() {
        // Cancelling stops pending ticks from reaching the button after the fragment is gone. The
        // null check covers the case where no code was ever requested.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = null;
        super.onDestroy();
    }

    @Override
    public boolean onBackPressed() {
        // Back closes the whole activity rather than popping this fragment, and returning true
        // marks the press as handled.
        getActivity().finish();
        return true;
    }

    @Override
    public boolean shouldInterceptBack() {
        // Back is intercepted whenever isStandalone() is false.
        return !isStandalone();
    }

}
