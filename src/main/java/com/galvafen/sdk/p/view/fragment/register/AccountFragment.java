/*
 * Runs a username registration form: each click is routed by its resolved view id to closing the
 * screen, toggling password visibility, toggling the agreement box, opening the agreement screen
 * or submitting. Submitting requires the agreement box to be selected, the username and both
 * passwords to pass InputValidator, and the two passwords to match. The password is then hashed
 * with MD5 and posted with the username, and RegisterCallback receives the same hash.
 */
package com.galvafen.sdk.p.view.fragment.register;

import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.EditText;

import com.qld.aldzz.R;
import com.galvafen.sdk.common.Constant;
import com.galvafen.sdk.common.GalvaFenToast;
import com.galvafen.sdk.common.encryption.MD5;
import com.galvafen.sdk.p.base.BaseFragment;
import com.galvafen.sdk.p.base.ParamMap;
import com.galvafen.sdk.core.view.inject.ResourceIds;
import com.galvafen.sdk.core.inject.bind.ViewBind;
import com.galvafen.sdk.p.view.fragment.RegisterCallback;
import com.galvafen.sdk.p.view.fragment.mcenter.InputValidator;
import com.galvafen.sdk.utils.http.HttpUtils;

import java.util.Map;

public class AccountFragment extends BaseFragment implements View.OnClickListener {

    /**
     * This view and upgradePromptIcon both pop the back stack in onClick.
     */
    @ViewBind(id = R.drawable.xy_account_center_customer_tips_icon, clickable = true)
    private View backButton;

    @ViewBind(id = R.drawable.xy_account_center_arrow_left)
    private EditText usernameInput;

    @ViewBind(id = R.drawable.xy_default_user_icon)
    private EditText passwordInput;

    @ViewBind(id = R.drawable.xy_bkgd_1fc53d_radius_3, clickable = true)
    private View passwordToggle;

    @ViewBind(id = R.drawable.xy_delete_icon)
    private EditText confirmPasswordInput;

    @ViewBind(id = R.drawable.xy_bkgd_2470b3_c4c4c4_fill_radius_22, clickable = true)
    private View confirmPasswordToggle;


    @ViewBind(id = R.drawable.xy_account_center_arrow_left4, clickable = true)
    private View agreementCheckbox;

    @ViewBind(id = R.drawable.xy_icon_upgrade_prompt, clickable = true)
    private View upgradePromptIcon;

    @ViewBind(id = R.drawable.xy_pay_ebank_icon, clickable = true)
    private View agreementLink;

    @ViewBind(id = R.drawable.xy_pay_select_icon, clickable = true)
    private View registerButton;

    @Override
    public int getLayoutId() {
        return R.id.describe;
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == ResourceIds.resolve(R.drawable.xy_account_center_customer_tips_icon)
                || id == ResourceIds.resolve(R.drawable.xy_icon_upgrade_prompt)) {
            getFragmentManager().popBackStack();

        } else if (id == ResourceIds.resolve(R.drawable.xy_bkgd_1fc53d_radius_3)) {
            // The toggle's selected flag records the current state. Selected means the password is
            // visible, so a click while selected switches the field back to hidden and clears the
            // flag.
            boolean selected = v.isSelected();

            // 0x81: hidden text password, 0x91: visible password
            passwordInput.setInputType(selected ? 0x00000081 : 0x00000091);
            v.setSelected(!selected);

            String text = passwordInput.getText().toString();
            // Puts the cursor after the last character once the input type has changed.
            passwordInput.setSelection(text.length());

        } else if (id == ResourceIds.resolve(R.drawable.xy_bkgd_2470b3_c4c4c4_fill_radius_22)) {
            boolean selected = v.isSelected();

            // Same toggle as above, applied to the confirmation field with its own selected flag,
            // so the two fields can differ.
            confirmPasswordInput.setInputType(selected ? 0x00000081 : 0x00000091);
            v.setSelected(!selected);

            String text = confirmPasswordInput.getText().toString();
            confirmPasswordInput.setSelection(text.length());

        } else if (id == ResourceIds.resolve(R.drawable.xy_account_center_arrow_left4)) {
            // The selected flag is the only record of agreement, and the register branch reads it.
            boolean selected = agreementCheckbox.isSelected();
            agreementCheckbox.setSelected(!selected);

        } else if (id == ResourceIds.resolve(R.drawable.xy_pay_ebank_icon)) {
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.add(ResourceIds.resolve(com.qld.aldzz.galvafen.R.drawable.ttdownloader_bg_ad_left_corner_gray),
                    new AgreementFragment());
            // Adding to the back stack under the class name lets a back press or popBackStack
            // remove the agreement screen and return to this form.
            transaction.addToBackStack(AgreementFragment.class.getName());
            transaction.commitAllowingStateLoss();

        } else if (id == ResourceIds.resolve(R.drawable.xy_pay_select_icon)) {
            if (!agreementCheckbox.isSelected()) {
                GalvaFenToast.showToastShort(getActivity(), "请阅读并同意《用户服务协议》");
            } else {
                String username = usernameInput.getText().toString();
                String password = passwordInput.getText().toString();
                String confirmPassword = confirmPasswordInput.getText().toString();

                // The && chain skips every check after the first false. The match check below runs
                // only when all three pass.
                if (InputValidator.checkUsername(getActivity(), username)
                        && InputValidator.checkPassword(getActivity(), password)
                        && InputValidator.checkPassword(getActivity(), confirmPassword)) {
                    if (!password.equals(confirmPassword)) {
                        GalvaFenToast.showToastShort(getActivity(), "两次输入的密码不一致！");
                    } else {
                        // Only the MD5 hash is passed on. The plain password goes no further than
                        // this method.
                        registerByUsername(username, MD5.md5(password));
                    }
                }
            }
        }
    }

    /**
     * Does no validation of its own. It posts the username and the hash it is given, and hands the
     * same hash to RegisterCallback.
     */
    public void registerByUsername(String username, String encodedPassword) {
        Map param = new ParamMap();
        param.put("username", username);
        param.put("password", encodedPassword);

        HttpUtils.getInstance()
                .httpPost(Constant.SDK.URL.Register.REGISTER_BY_USERNAME,
                        param,
                        new RegisterCallback(getActivity(), encodedPassword));
    }

    @Override
    public boolean shouldInterceptBack() {
        // Intercepts back only when the fragment is not standalone; when it is standalone, back is
        // left to default handling.
        return !isStandalone();
    }
}
