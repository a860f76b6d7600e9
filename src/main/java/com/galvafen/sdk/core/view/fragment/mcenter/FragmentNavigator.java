/*
 * Replaces the fragment in a container of the most recently registered activity, which must be a
 * FragmentActivity.
 */
package com.galvafen.sdk.core.view.fragment.mcenter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.galvafen.sdk.core.manager.ActivityTracker;

/**
 * Shows a page of the account center in a container of the SDK's topmost activity.
 */
public class FragmentNavigator {

    private static final FragmentNavigator instance = new FragmentNavigator();

    public static FragmentNavigator getInstance() {
        return instance;
    }

    /** a page forward: back returns to the one before */
    public void open(Class<? extends Fragment> type, int containerId) {
        open(type, containerId, false);
    }

    /** back: the pages opened forward are dropped and this one takes their place */
    public void open(Class<? extends Fragment> type, int containerId, boolean back) {
        FragmentManager manager = ((FragmentActivity) ActivityTracker.getInstance().top()).getSupportFragmentManager();
        // popBackStackImmediate finishes before the new transaction is built. Example: after A and
        // then B are opened forward, the stack holds A and B. Opening C with back pops both, and C
        // then replaces what remains with no stack entry, so back has nothing to return to.
        if (back && manager.getBackStackEntryCount() > 0) {
            manager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        Fragment fragment;
        try {
            // newInstance needs a public no-argument constructor; a failure comes back as
            // IllegalArgumentException.
            fragment = type.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
        FragmentTransaction transaction = manager.beginTransaction().replace(containerId, fragment);
        if (!back) {
            transaction.addToBackStack(type.getName());
        }
        // Allows committing after the activity has saved its state, but then this change is lost
        // if that state is restored.
        transaction.commitAllowingStateLoss();
    }
}
