/*
 * Serves a fixed, caller-supplied fragment list to a ViewPager. getItem returns the fragment at
 * that position and getCount the list size, so page indices follow list order.
 */
package com.dp.chongpet.main;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class MainViewPagerAdapter extends FragmentPagerAdapter {
    /**
     * The list is kept by reference; MainView passes the home fragment at index 0 and the mine
     * fragment at 1.
     */
    private List<Fragment> fragments;

    public MainViewPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return this.fragments.get(position);
    }

    @Override
    public int getCount() {
        return this.fragments.size();
    }
}
