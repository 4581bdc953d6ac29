/*
 * A LinearLayout that inflates the hik_view_guide_way layout into itself on construction and adds
 * no behaviour; only the XML attribute constructor exists.
 */
package com.hikvision.mobilebus.view.guide;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.hikvision.mobilebus.R;

public class HistoryListView extends LinearLayout {

    public HistoryListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.hik_view_guide_way, this);
    }
}
