/*
 * Account center shell whose initView opens MineFragment in the container resolved from its id, so
 * the center always starts on that page.
 */
package com.galvafen.sdk.p.view.fragment.mcenter;

import com.qld.aldzz.R;
import com.galvafen.sdk.core.view.fragment.mcenter.FragmentNavigator;
import com.galvafen.sdk.core.view.fragment.mcenter.mine.MineFragment;
import com.galvafen.sdk.core.view.inject.ResourceIds;
import com.galvafen.sdk.p.base.BaseFragment;

/**
 * The account center: its pages show in its container, MineFragment first.
 */
public class AccountCenterFragment extends BaseFragment {

    @Override
    public int getLayoutId() {
        return R.id.xy_account_center;
    }

    @Override
    public void initView() {
        // Runs each time the view is created, since BaseFragment calls initView from onCreateView.
        FragmentNavigator.getInstance().open(MineFragment.class, ResourceIds.resolve(R.drawable.xy_account_center_ali_account_icon), true);
    }
}
