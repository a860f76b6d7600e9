/*
 * Hosts the SDK's screens in one activity. onCreate sets the layout, then showFragmentByAction
 * reads the int extra "MAIN_ACTION_MAKE" and places the matching fragment in the container
 * obtained through resolve. Codes 201 to 207 each select one fragment, and 204 and 205 both open
 * UserCardFragment. When the activity is destroyed, it is removed from ActivityTracker.
 */
package com.galvafen.sdk.p.view.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;

import com.qld.aldzz.R;
import com.galvafen.sdk.core.manager.ActivityTracker;
import com.galvafen.sdk.p.base.BaseActivity;
import com.galvafen.sdk.p.view.fragment.bind.PhoneFragment;
import com.galvafen.sdk.p.view.fragment.bind.UserCardFragment;
import com.galvafen.sdk.p.view.fragment.exit.ExitFragment;
import com.galvafen.sdk.core.view.fragment.login.LoginFragment;
import com.galvafen.sdk.p.view.fragment.mcenter.AccountCenterFragment;
import com.galvafen.sdk.p.view.fragment.pay.PayFragment;

import static com.galvafen.sdk.core.view.inject.ResourceIds.resolve;

/**
 * <b>主界面Activity</b>
 *
 */
public class GalvaFenMainActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before showFragmentByAction runs, because each replace targets a
        // container inside this layout.
        setContentView(resolve(R.id.account_balance));
        showFragmentByAction();
    }

    /**
     * 根据Action启动Fragment
     */
    private void showFragmentByAction() {
        // A missing extra yields -1, which matches no case. For example, an intent without the
        // extra commits an empty transaction and shows only the bare layout.
        int action = getIntent().getIntExtra("MAIN_ACTION_MAKE", -1);
        getSupportFragmentManager().beginTransaction().setCustomAnimations(0, 0);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Each case replaces whatever is already in the container, so only one of these fragments
        // is attached at a time.
        switch (action) {
            case 202:
                fragmentTransaction.replace(resolve(com.qld.aldzz.galvafen.R.drawable.ttdownloader_bg_ad_left_corner_gray), new LoginFragment());
                break;

            case 201:
                fragmentTransaction.replace(resolve(com.qld.aldzz.galvafen.R.drawable.ttdownloader_bg_ad_left_corner_gray), new AccountCenterFragment());
                break;

            case 203:
                fragmentTransaction.replace(resolve(com.qld.aldzz.galvafen.R.drawable.ttdownloader_bg_ad_left_corner_gray),new PayFragment());
                break;
            case 204:
                fragmentTransaction.replace(resolve(com.qld.aldzz.galvafen.R.drawable.ttdownloader_bg_ad_left_corner_gray), new UserCardFragment());
                break;
            case 205:
                fragmentTransaction.replace(resolve(com.qld.aldzz.galvafen.R.drawable.ttdownloader_bg_ad_left_corner_gray), new UserCardFragment());
                break;
            case 206:
                fragmentTransaction.replace(resolve(com.qld.aldzz.galvafen.R.drawable.ttdownloader_bg_ad_left_corner_gray), new PhoneFragment());
                break;
            case 207:
                fragmentTransaction.replace(resolve(com.qld.aldzz.galvafen.R.drawable.ttdownloader_bg_ad_left_corner_gray), new ExitFragment());
                break;
        }
        // commitAllowingStateLoss lets the commit go through even after the activity's state has
        // been saved, at the cost of the change not being recorded in that saved state.
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // On every destroy, the activity is taken out of ActivityTracker after the base class has
        // run its own teardown.
        ActivityTracker.getInstance().unregister(this);
    }

}
