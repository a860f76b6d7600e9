/*
 * Shows the current user's name from UserManager when the view is set up, and opens InfoFragment
 * when the bound balance view is clicked.
 */
package com.galvafen.sdk.core.view.fragment.mcenter.mine;

import android.view.View;
import android.widget.TextView;

import com.qld.aldzz.R;
import com.galvafen.sdk.core.inject.bind.ViewBind;
import com.galvafen.sdk.core.manager.UserManager;
import com.galvafen.sdk.core.view.fragment.mcenter.FragmentNavigator;
import com.galvafen.sdk.core.view.fragment.mcenter.mine.extract.InfoFragment;
import com.galvafen.sdk.p.base.BaseFragment;

/**
 * The account center's first page: the user's name and the way to the balance.
 */
public class MineFragment extends BaseFragment implements View.OnClickListener {

    /**
     * ViewBind ids are ResourceIds keys: this drawable key stands for the view id of the same
     * name.
     */
    @ViewBind(id = R.drawable.xy_mine_user_name)
    private TextView userNameText;

    @ViewBind(id = R.drawable.xy_mine_balance, clickable = true)
    private View balanceButton;

    @Override
    public int getLayoutId() {
        return R.id.xy_mine;
    }

    @Override
    public void initView() {
        userNameText.setText(UserManager.getInstance().getUserExtend().getUserName());
    }

    @Override
    public void onClick(View v) {
        // The balance view is the only clickable one, so the id isn't checked. getId is the
        // container this fragment sits in, so InfoFragment replaces it there and back returns
        // here.
        FragmentNavigator.getInstance().open(InfoFragment.class, getId());
    }
}
