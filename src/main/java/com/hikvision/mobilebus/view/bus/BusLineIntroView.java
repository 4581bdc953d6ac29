package com.hikvision.mobilebus.view.bus;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ViewGroup;

import com.hikvision.mobilebus.adapter.bus.BusInfoViewPagerAdapter;
import com.hikvision.mobilebus.common.ViewPagerHolderCreator;

import java.util.List;

/**
 * 实时公交线路简介：one line's cards side by side, one page per item, swiped sideways. Several of
 * these stack in a vertical list, so the pager has a fixed height instead of filling its parent.
 */
public class BusLineIntroView<T> extends ViewPager {

    /**
     * 单页高度（dp）
     */
    private static final int PAGE_HEIGHT_DP = 84;

    public BusLineIntroView(Context context) {
        super(context);
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, PAGE_HEIGHT_DP,
                context.getResources().getDisplayMetrics());
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
    }

    /**
     * Each item becomes one page, built by a holder from creator and bound to that item.
     */
    public void setPages(List<T> pages, ViewPagerHolderCreator creator) {
        // The adapter hands each holder the item at the page's index.
        setAdapter(new BusInfoViewPagerAdapter(pages, creator));
    }
}
