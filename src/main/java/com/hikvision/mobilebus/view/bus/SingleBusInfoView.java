/*
 * Inflates the single-line layout that BusLineInfoView also uses into a plain LinearLayout. It
 * binds no child views, and initView does nothing.
 */
package com.hikvision.mobilebus.view.bus;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.hikvision.mobilebus.R;

/**
 * 单个实时公交信息
 */

public class SingleBusInfoView extends LinearLayout {
    public SingleBusInfoView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.hik_view_single_busline_info, this);
        initView();
    }

    private void initView() {
    }
}
