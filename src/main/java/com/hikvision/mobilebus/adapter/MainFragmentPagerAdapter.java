/*
 * Serves a caller-supplied list of fragments to a ViewPager; the list's order sets the page order
 * and its size sets the page count.
 */
package com.hikvision.mobilebus.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * @describe 调整FragmentAdapter，避免fragment重新初始化；
 */
public class MainFragmentPagerAdapter extends FragmentPagerAdapter {

    /**
     * Held by reference, so the caller owns it, and getItem and getCount read it directly.
     */
    private List<Fragment> mFragmentList;

    public MainFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
        super(fm);
        mFragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Every page reports an empty title.
        return "";
    }
}
