/*
 * Agreement page whose only clickable view pops the fragment manager's back stack, returning to
 * the page it was pushed over.
 */
package com.galvafen.sdk.p.view.fragment.register;

import android.view.View;

import com.qld.aldzz.R;
import com.galvafen.sdk.core.inject.bind.ViewBind;
import com.galvafen.sdk.p.base.BaseFragment;

/**
 * The user service agreement.
 */
public class AgreementFragment extends BaseFragment implements View.OnClickListener {

    @ViewBind(id = R.drawable.xy_account_center_customer_tips_icon, clickable = true)
    private View backButton;

    @Override
    public int getLayoutId() {
        return R.id.xy_agreement;
    }

    @Override
    public void onClick(View v) {
        // Pops asynchronously; with an empty back stack, nothing happens.
        getFragmentManager().popBackStack();
    }
}
