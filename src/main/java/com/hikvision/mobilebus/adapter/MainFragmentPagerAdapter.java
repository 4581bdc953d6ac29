package com.hikvision.mobilebus.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * @describe 调整FragmentAdapter，避免fragment重新初始化；
 */
public class MainFragmentPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> mFragmentPair;

    public MainFragmentPagerAdapter(FragmentManager fm, List<Fragment> mF) {
        super(fm);
        mFragmentPair = mF;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragmentPair.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentPair.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return "";
    }
}
