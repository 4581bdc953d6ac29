/*
 * Reserves space equal to the system status bar height, which it reads from the platform dimen
 * "status_bar_height". The type attribute picks one of two modes. Mode 0 is the default and also
 * applies when no attributes are given; it fixes the measured height to the status bar height.
 * Mode 1 measures normally but sets that height as top padding, so the content moves down by it.
 * Every constructor calls init, so the mode and the height are set before the first measure.
 */
package com.hikvision.mobilebus.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.hikvision.mobilebus.R;

/**
 * 占位View
 */

public class StatusBarHeightView extends RelativeLayout {
    private int statusBarHeight;
    /**
     * 类型
     * 0：指定statusbarheight的高度
     * 1：指定paddingtop
     */
    private int type;

    public StatusBarHeightView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public StatusBarHeightView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public StatusBarHeightView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(@Nullable AttributeSet attrs) {
        // 获取statusbar高度
        int identifier = getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Below KITKAT the height is forced to 0. On newer versions a missing resource (identifier
        // 0) also leaves it at the field default of 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (identifier > 0) {
                statusBarHeight = getResources().getDimensionPixelSize(identifier);
            }
        } else {
            statusBarHeight = 0;
        }

        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.StatusBarHeightView);
            // Reads index 0 of the StatusBarHeightView styleable. The default of 0 selects the
            // fixed-height mode.
            type = typedArray.getInt(0, 0);
            typedArray.recycle();
        }

        if (type == 1) {
            // 设置padding top
            setPadding(getPaddingLeft(), statusBarHeight, getPaddingRight(), getPaddingBottom());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (type == 0) {
            // Width follows the parent's spec as usual. Height ignores heightMeasureSpec entirely,
            // so a 24 px status bar gives a 24 px tall view whatever layout_height says.
            int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
            setMeasuredDimension(width, statusBarHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
