/*
 * Pages a fixed list of fragments through a ViewPager using FragmentStatePagerAdapter. Each time a
 * page is created, the class loader of that fragment's saved-state Bundle is set through
 * reflection. Every fragment reports POSITION_NONE, so a data change rebuilds all pages.
 */
package com.dp.chongpet.petcircle.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import java.lang.reflect.Field;
import java.util.List;

public class PetViewAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> fragments;

    public PetViewAdapter(FragmentManager fm, List<Fragment> fragments) {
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

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object obj = super.instantiateItem(container, position);
        // 将已保存状态的类加载器设为 Fragment 的类加载器
        try {
            // This reads the support Fragment's private mSavedFragmentState field, so it depends
            // on that field name. Any reflection error is printed and the fragment is still
            // returned.
            Field f = Fragment.class.getDeclaredField("mSavedFragmentState");
            f.setAccessible(true);
            Bundle savedFragmentState = (Bundle) f.get(obj);
            if (savedFragmentState != null) {
                savedFragmentState.setClassLoader(Fragment.class.getClassLoader());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return obj;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes ViewPager destroy and recreate every page on notifyDataSetChanged,
        // so changes to the fragments list take effect.
        return POSITION_NONE;
    }
}
