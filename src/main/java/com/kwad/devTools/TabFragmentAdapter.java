/*
 * Serves pages to a FragmentPagerAdapter straight from the caller's list, so page position and
 * page count are that list's index and size.
 */
package com.kwad.devTools;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 用于绑定Tab对应的fragment
 */
public final class TabFragmentAdapter extends FragmentPagerAdapter {
    /**
     * The reference is stored as given, so the caller's later changes to the list are what the
     * pager reads.
     */
    private final List<Fragment> fragments;

    public TabFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
