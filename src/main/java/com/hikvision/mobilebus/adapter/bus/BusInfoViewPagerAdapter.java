/*
 * Supplies pages to a ViewPager, one per entry in a list of views, where each page's view is built
 * by a holder that the supplied creator makes. instantiateItem builds a fresh holder and view for
 * the position, adds it to the container and returns the view itself as the page key.
 * isViewFromObject matches that key by identity, and destroyItem removes it. A null list gives the
 * pager no pages.
 */
package com.hikvision.mobilebus.adapter.bus;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.hikvision.mobilebus.common.ViewPagerHolder;
import com.hikvision.mobilebus.common.ViewPagerHolderCreator;

import java.util.List;

public class BusInfoViewPagerAdapter<T> extends PagerAdapter{
    private ViewPagerHolderCreator mCreator;
    private List<View> mViewList;

    public BusInfoViewPagerAdapter(List<View> viewList, ViewPagerHolderCreator creator) {
        this.mViewList = viewList;
        this.mCreator = creator;
    }

    @Override
    public int getCount() {
        return mViewList  == null ? 0 : mViewList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = getView(position, null, container);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    private View getView(int position, View view, ViewGroup container) {
        ViewPagerHolder holder;

        if (view == null) {
            holder = mCreator.createViewHolder();
            view = holder.createView(container.getContext());
            view.setTag(holder);
        } else {
            holder = (ViewPagerHolder) view.getTag();
        }
        // The list entry at this position is handed to the holder to bind; the size check keeps
        // get from running on an empty list.
        if (holder != null && mViewList != null && mViewList.size() > 0) {
            holder.onBind(container.getContext(), position, mViewList.get(position));
        }

        return view;
    }
}
