/*
 * Draws one vertical line down the horizontal middle of the view, 2 px wide in a gray resource
 * color and dashed by default with 15 px dashes and 5 px gaps. setPaint switches between dashed
 * and solid and setPaintColor changes the color; each calls invalidate so onDraw redraws with the
 * updated paint.
 */
package com.hikvision.mobilebus.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.hikvision.mobilebus.R;

public class GrayDashLineView extends View {

    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path mPath;

    public GrayDashLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(getResources().getColor(R.color.line_dark_gray));
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(2);
        mPaint.setPathEffect(new DashPathEffect(new float[]{15, 5}, 0));
        mPath = new Path();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The path is rebuilt on each draw from the current size, so it follows any resize;
        // integer division means a width of 11 gives x = 5.
        int x = getWidth() / 2;
        mPath.reset();
        mPath.moveTo(x, 0);
        mPath.lineTo(x, getHeight());
        canvas.drawPath(mPath, mPaint);
    }

    /**
     * 设置虚线样式
     *
     * @param isDash true-虚线，false-实线
     */
    public void setPaint(boolean isDash) {
        if (isDash) {
            mPaint.setPathEffect(new DashPathEffect(new float[]{15, 5}, 0));
        } else {
            // A null path effect removes the dash pattern, so the same stroke is drawn solid.
            mPaint.setPathEffect(null);
        }
        invalidate();
    }

    /**
     * 设置线条颜色
     *
     * @param color 颜色
     */
    public void setPaintColor(int color) {
        mPaint.setColor(color);
        invalidate();
    }
}
