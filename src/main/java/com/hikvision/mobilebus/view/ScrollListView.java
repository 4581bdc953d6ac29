/*
 * A ListView whose height is always measured against a very large AT_MOST bound, whatever the
 * parent passes; the four constructors only forward to ListView.
 */
package com.hikvision.mobilebus.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 以最大高度(AT_MOST)测量的ListView，用于在外层滚动容器中完整展开所有条目。
 */
public class ScrollListView extends ListView {
    
    public ScrollListView(Context context) {
        super(context);
    }
    public ScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public ScrollListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    
    public ScrollListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
    
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Shifting Integer.MAX_VALUE right by 2 keeps the size inside the bits a MeasureSpec has
        // for size, since its top two bits hold the mode.
        heightMeasureSpec=MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE>>2,
                MeasureSpec.AT_MOST);
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
