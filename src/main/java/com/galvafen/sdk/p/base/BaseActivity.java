/*
 * Base for the SDK's activities. Each one registers with ActivityTracker when created, the same
 * tracker whose finishAll() StatManager.dismiss() calls. The back key is offered to the activity's
 * fragments before the default handling runs.
 */
package com.galvafen.sdk.p.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.galvafen.sdk.core.manager.ActivityTracker;

import java.util.List;

public class BaseActivity extends FragmentActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityTracker.getInstance().register(this);
    }

    /** from the top, each visible fragment that intercepts back may handle it */
    @Override
    public void onBackPressed() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        // Walking from the last index down reaches the most recently added fragment first. The
        // first one that both intercepts and returns true consumes the key; hidden fragments and
        // ones that are not a BaseFragment are skipped.
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment fragment = fragments.get(i);
            if (fragment instanceof BaseFragment && fragment.isVisible()) {
                BaseFragment page = (BaseFragment) fragment;
                if (page.shouldInterceptBack() && page.onBackPressed()) {
                    return;
                }
            }
        }
        super.onBackPressed();
    }
}
