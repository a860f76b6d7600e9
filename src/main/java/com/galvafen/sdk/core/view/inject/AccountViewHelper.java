/*
 * Inserts an inflated account-info or account-context layout into a BaseFragment's root view at a
 * given child index, at most once per view. Each inserted view gets a fixed generated id, and that
 * id is looked up first so repeat calls do nothing. With needAddWithMargin, LinearLayout and
 * RelativeLayout parents get full-size params with a 45dp top margin.
 */
package com.galvafen.sdk.core.view.inject;

import android.content.Context;
import android.support.annotation.RequiresApi;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.qld.aldzz.R;
import com.galvafen.sdk.common.utils.DeviceUtils;
import com.galvafen.sdk.p.base.BaseFragment;

@RequiresApi(17)
public class AccountViewHelper {

    /**
     * generateViewId needs API 17, which explains the class annotation; these ids are created once
     * per process and do not collide with resource ids.
     */
    private static final int accountContextViewId = View.generateViewId();
    private static final int accountInfoViewId = View.generateViewId();

    public static void addAccountInfo(BaseFragment fragment, int index, boolean needAddWithMargin) {
        // Returns silently before the fragment has a view, so callers must wait until after
        // onCreateView.
        if (fragment == null || fragment.getView() == null) return;

        Context context = fragment.getContext();
        ViewGroup parentView = (ViewGroup) fragment.getView();
        if (parentView.findViewById(accountInfoViewId) != null) return;
        // Inflating with a null root drops the layout root's XML layout params; the parent's
        // defaults or the params set below apply instead.
        View accountInfoView = LayoutInflater.from(context).inflate(ResourceIds.resolve(R.id.account_info), null, false);
        addViewToGroup(fragment, parentView, accountInfoView, index, needAddWithMargin, accountInfoViewId);
    }

    public static void addAccountContext(BaseFragment fragment, int index, boolean needAddWithMargin) {
        if (fragment == null || fragment.getView() == null) return;

        Context context = fragment.getContext();
        ViewGroup parentView = (ViewGroup) fragment.getView();
        if (parentView.findViewById(accountContextViewId) != null) return;
        View accountContextView = LayoutInflater.from(context).inflate(ResourceIds.resolve(R.id.account_context), null, false);
        addViewToGroup(fragment, parentView, accountContextView, index, needAddWithMargin, accountContextViewId);
    }

    /**
     * The id is set first so the duplicate check in the add methods finds this view later. Parents
     * other than LinearLayout or RelativeLayout are added without the margin. index must be -1 to
     * append, or between 0 and the child count, otherwise addView throws.
     */
    private static void addViewToGroup(BaseFragment fragment, ViewGroup parentView, View targetView, int index, boolean needAddWithMargin, int itemId) {
        targetView.setId(itemId);
        if (!needAddWithMargin) {
            parentView.addView(targetView, index);
        } else {
            if (parentView instanceof LinearLayout) {
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                lp.topMargin = DeviceUtils.Density.dip2px(fragment.getContext(), 45.0f);
                targetView.setLayoutParams(lp);
            } else if (parentView instanceof RelativeLayout) {
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                lp.topMargin = DeviceUtils.Density.dip2px(fragment.getContext(), 45.0f);
                targetView.setLayoutParams(lp);
            }
            parentView.addView(targetView, index);
        }
    }

}
