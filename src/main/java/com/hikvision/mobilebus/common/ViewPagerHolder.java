package com.hikvision.mobilebus.common;

import android.content.Context;
import android.view.View;

/**
 * Builds and binds one page of a BusInfoViewPagerAdapter.
 */
public interface ViewPagerHolder<T> {

    /**
     * 创建页面布局
     */
    View createView(Context context);

    /**
     * 绑定第 position 页的数据
     */
    void onBind(Context context, int position, T data);
}
