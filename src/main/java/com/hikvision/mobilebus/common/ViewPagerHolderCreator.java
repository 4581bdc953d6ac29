package com.hikvision.mobilebus.common;

/**
 * Hands a new ViewPagerHolder to the pager adapter for every page it builds.
 */
public interface ViewPagerHolderCreator {

    ViewPagerHolder createViewHolder();
}
