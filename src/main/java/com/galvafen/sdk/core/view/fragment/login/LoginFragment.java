/*
 * Shows the sign-in screen, prefilled with the username held by UserManager, and routes every
 * button tap through one onClick that tells them apart by comparing view ids against
 * ResourceIds.resolve of the same keys used in the @ViewBind annotations. A valid login sends the
 * username and an MD5 hash of the password to LoginPageLauncher. Register and forgot-password open
 * new fragments stacked over this one. A UserEntity listener on the EventBus and a
 * shared-preferences change listener are registered in initView and removed in onDestroy, so both
 * calls must stay paired.
 */
package com.galvafen.sdk.core.view.fragment.login;

import android.content.SharedPreferences;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.EditText;

import com.qld.aldzz.R;
import com.galvafen.sdk.common.encryption.MD5;
import com.galvafen.sdk.common.utils.GalvaFenSharedPUtils;
import com.galvafen.sdk.p.base.BaseFragment;
import com.galvafen.sdk.p.entity.UserEntity;
import com.galvafen.sdk.core.view.inject.ResourceIds;
import com.galvafen.sdk.core.inject.bind.ViewBind;
import com.galvafen.sdk.core.manager.EntityListener;
import com.galvafen.sdk.core.manager.EventBus;
import com.galvafen.sdk.core.manager.UserManager;
import com.galvafen.sdk.p.view.fragment.mcenter.InputValidator;
import com.galvafen.sdk.p.view.fragment.register.PhoneFragment;
import com.galvafen.sdk.core.view.fragment.retrieve.ForgetPasswordFragment;

public class LoginFragment extends BaseFragment implements View.OnClickListener {

    @ViewBind(id = R.drawable.xy_account_center_arrow_left)
    EditText accountInput;

    @ViewBind(id = R.drawable.xy_default_user_icon)
    private EditText passwordInput;

    @ViewBind(id = R.drawable.xy_bkgd_1fc53d_radius_3, clickable = true)
    private View passwordToggle;

    @ViewBind(id = R.drawable.xy_bkgd_side_bar_switch_selector, clickable = true)
    private View loginButton;

    @ViewBind(id = R.drawable.xy_pay_select_icon, clickable = true)
    private View registerButton;

    @ViewBind(id = R.drawable.xy_bkgd_d7d7d7_radius_3, clickable = true)
    private View serviceButton;

    @ViewBind(id = R.drawable.xy_bkgd_2795fa_c4c4c4_radius_12, clickable = true)
    private View forgotPasswordButton;

    @Override
    public int getLayoutId() {
        return R.id.explain;
    }

    @Override
    public void initView() {

        // getUsername must return a non-null string, because its length is used next to put the
        // cursor after the prefilled text.
        String existingUsername = UserManager.getInstance().getUsername();
        accountInput.setText(existingUsername);

        accountInput.setSelection(existingUsername.length());

        // Both listener fields are set when the object is built, so they already exist here;
        // registering them again without a matching removal would leave extra registrations
        // behind.
        EventBus.getInstance().register(UserEntity.class, userListener);
        GalvaFenSharedPUtils.addChangeListener(getContext(), prefsListener);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Each branch resolves the same key as the matching @ViewBind field, so a changed binding
        // id must be changed in both places or the tap will match no branch.
        if (viewId == ResourceIds.resolve(R.drawable.xy_bkgd_1fc53d_radius_3)) {
            boolean pwdToggled = v.isSelected();
            // 129: hidden password text, 145: visible password text
            passwordInput.setInputType(pwdToggled ? 129 : 145);
            // The view's selected state records whether the password is shown, so the next tap
            // flips back to the other input type.
            v.setSelected(!pwdToggled);

            String pwd = passwordInput.getText().toString();
            // Puts the cursor back at the end of the password after the input type has changed.
            passwordInput.setSelection(pwd.length());
        } else if (viewId == ResourceIds.resolve(R.drawable.xy_bkgd_side_bar_switch_selector)) {

            String username = accountInput.getText().toString();
            String password = passwordInput.getText().toString();

            // Username is checked before password, and the first check that fails ends the tap, so
            // no request is sent.
            boolean usernameValid = InputValidator
                    .checkUsername(getActivity(), username);
            if (!usernameValid) {
                return;
            }
            boolean passwordValid = InputValidator.checkPassword(getActivity(), password);
            if (!passwordValid) {
                return;
            }

            // Only the MD5 hash of the password is passed on, never the typed text.
            LoginPageLauncher.login(getActivity(), username, MD5.md5(password));
        } else if (viewId == ResourceIds.resolve(R.drawable.xy_pay_select_icon)) {

            // The phone registration fragment is added over this one in the shared container, and
            // its back-stack entry is named after its class so back returns here.
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            int rootId = ResourceIds
                    .resolve(com.qld.aldzz.galvafen.R.drawable.ttdownloader_bg_ad_left_corner_gray);
            ft.add(rootId, new PhoneFragment());
            ft.addToBackStack(PhoneFragment.class.getName());
            // Allowing state loss keeps the commit from throwing when the tap arrives after the
            // activity has saved its state.
            ft.commitAllowingStateLoss();
        } else if (viewId == ResourceIds.resolve(R.drawable.xy_bkgd_d7d7d7_radius_3)) {
            LoginPageLauncher.openService(getActivity());
        } else if (viewId == ResourceIds
                .resolve(R.drawable.xy_bkgd_2795fa_c4c4c4_radius_12)) {
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            int rootId = ResourceIds
                    .resolve(com.qld.aldzz.galvafen.R.drawable.ttdownloader_bg_ad_left_corner_gray);
            ft.add(rootId, new ForgetPasswordFragment());
            ft.addToBackStack(ForgetPasswordFragment.class.getName());
            ft.commitAllowingStateLoss();
        }
    }

    SharedPreferences.OnSharedPreferenceChangeListener prefsListener = new LoginPrefsListener(this);

    EntityListener userListener = new LoginUserListener(this);


    /**
     * Removes both listeners before the base teardown so no callback reaches a destroyed fragment.
     */
    @Override
    public void onDestroy() {
        GalvaFenSharedPUtils.removeChangeListener(getContext(), prefsListener);
        EventBus.getInstance().unregister(UserEntity.class, userListener);
        super.onDestroy();
    }

    @Override
    public boolean onBackPressed() {


        // Always returns true, so back is consumed here and nothing else happens.
        return true;
    }


    @Override
    public boolean shouldInterceptBack() {
        // Back is taken over only when the fragment is hosted inside another screen, not when it
        // runs standalone.
        return !isStandalone();
    }
}
