/*
 * Exit dialog. The confirm view finishes the game's activity, held by CoreInnerSDK, and then this
 * one; the cancel view finishes only this one.
 */
package com.galvafen.sdk.p.view.fragment.exit;

import android.view.View;

import com.qld.aldzz.R;
import com.galvafen.sdk.CoreInnerSDK;
import com.galvafen.sdk.core.inject.bind.ViewBind;
import com.galvafen.sdk.core.view.inject.ResourceIds;
import com.galvafen.sdk.p.base.BaseFragment;

/**
 * Asks whether to leave the game: leaving closes the game's activity too.
 */
public class ExitFragment extends BaseFragment implements View.OnClickListener {

    @ViewBind(id = R.drawable.xy_exit_confirm, clickable = true)
    private View confirmButton;
    @ViewBind(id = R.drawable.xy_exit_cancel, clickable = true)
    private View cancelButton;

    @Override
    public int getLayoutId() {
        return R.id.xy_exit;
    }

    @Override
    public void onClick(View v) {
        // The clicked view's id is compared with the resolved id, the same resolution BaseFragment
        // uses for the layout.
        if (v.getId() == ResourceIds.resolve(R.drawable.xy_exit_confirm)) {
            CoreInnerSDK.getInstance().getContext().finish();
        }
        getActivity().finish();
    }
}
