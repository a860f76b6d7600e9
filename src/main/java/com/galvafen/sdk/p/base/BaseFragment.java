/*
 * Base for the SDK's screens. onCreateView inflates the layout found by resolving getLayoutId()
 * through ResourceIds, binds the annotated fields, then runs the two hooks, so both hooks may use
 * bound views. Whether the back key reaches a fragment depends on isStandalone(), which compares
 * the fragment's container id with one resolved id.
 */
package com.galvafen.sdk.p.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galvafen.sdk.core.inject.bind.ViewBinder;
import com.galvafen.sdk.core.view.inject.ResourceIds;

/**
 * A screen of the SDK: inflates the layout of its key, binds its ViewBind fields, then calls
 * initView() and subscribeUserEvents().
 */
public abstract class BaseFragment extends Fragment {

    /** the layout's key (an R.id constant, see ResourceIds) */
    public abstract int getLayoutId();

    public void initView() {
    }

    public void subscribeUserEvents() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceIds.resolve(getLayoutId()), container, false);
        // Binding must come before initView(); PayFragment's initView, for one, writes to its
        // bound TextViews.
        ViewBinder.bind(this, view);
        initView();
        subscribeUserEvents();
        return view;
    }

    /** true: the fragment fills its own activity's container, not a page inside the account center */
    public boolean isStandalone() {
        return getId() == ResourceIds.resolve(com.qld.aldzz.galvafen.R.drawable.ttdownloader_bg_ad_left_corner_gray);
    }

    /** true: the activity hands the back key to onBackPressed() */
    public boolean shouldInterceptBack() {
        return !isStandalone();
    }

    /** true when the back key was handled */
    public boolean onBackPressed() {
        // By default nothing is consumed, so BaseActivity falls through to the activity's own back
        // handling.
        return false;
    }
}
