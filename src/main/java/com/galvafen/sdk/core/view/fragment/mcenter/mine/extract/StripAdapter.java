/*
 * Supplies a pager with fragments and titles from two index-aligned collections held by reference.
 * The page count comes from the fragment list, so titles needs at least as many entries.
 */
package com.galvafen.sdk.core.view.fragment.mcenter.mine.extract;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

class StripAdapter extends FragmentPagerAdapter {
    private final String[] titles;
    private final List<Fragment> fragments;

    StripAdapter(FragmentManager manager, String[] titles, List<Fragment> fragments) {
        super(manager);
        this.titles = titles;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // The pager calls this only for positions whose fragment its manager doesn't hold yet.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
