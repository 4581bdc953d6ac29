/*
 * Draws a single vertical line, the full height of the view, down its horizontal center with a 15
 * px anti-aliased stroke. setPaint switches between a solid and a dashed stroke, and setPaintColor
 * changes the color. Both change the shared Paint and call invalidate, so the next onDraw uses the
 * new settings.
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

public class SpecialDashLineView extends View {
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path  mPath;

    public SpecialDashLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(getResources().getColor(R.color.darkblue));
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(15);
        mPaint.setPathEffect(null);
        mPath = new Path();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Integer division, so a view 31 px wide draws its line at x = 15.
        int x = getWidth() / 2;
        // The Path is reused on every draw, so without reset each frame would add another segment
        // to it.
        mPath.reset();
        mPath.moveTo(x, 0);
        mPath.lineTo(x, getHeight());
        canvas.drawPath(mPath, mPaint);
    }

    public void setPaint(boolean dashed) {
        if (dashed) {
            // The intervals {15, 5} draw 15 px, leave a 5 px gap and repeat, starting at phase 0.
            mPaint.setPathEffect(new DashPathEffect(new float[]{15, 5}, 0));
        } else {
            mPaint.setPathEffect(null);
        }
        invalidate();
    }

    public void setPaintColor(int color) {
        mPaint.setColor(color);
        invalidate();
    }
}
