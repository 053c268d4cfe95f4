/*
 * Serves a ViewPager one fragment per page from a fixed list, reading each page title from the
 * TextView at the same index, so both lists must cover every position below getCount.
 */
package com.dp.chongpet.home.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.widget.TextView;

import java.util.List;

public class TabLayoutViewPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;
    private List<TextView> titles;

    public TabLayoutViewPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<TextView> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    public TabLayoutViewPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The title is the TextView's current text, so editing that view changes the title
        // reported next.
        return titles.get(position).getText();
    }
}
