/*
 * Stand-in for the map SDK's MapView (the SDK is a native map renderer): a plain view, filled with a
 * flat colour where the map would be drawn, that holds an AMap, forwards the lifecycle calls to it
 * and turns a user's touches into the map's events:
 * - a drag pans the camera (onCameraChange), lifting the finger ends it (onCameraChangeFinish);
 * - a tap clicks the top visible marker within 24 dp of the finger (OnMarkerClickListener);
 * - a long press reports the point under the finger (OnMapLongClickListener); a long click
 *   without a touch (performLongClick, as accessibility does) reports the camera target.
 */
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final AMap mMap;
    private final GestureDetector mGestures;
    private boolean mPanning;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFFE6EDE1);
        mMap = new AMap(this);
        mGestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                mMap.tap(e.getX(), e.getY());
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                mMap.longPress(mMap.fromScreen(e.getX(), e.getY()));
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                mPanning = true;
                mMap.pan(distanceX, distanceY);
                return true;
            }
        });
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                mMap.longPress(mMap.getCameraPosition().target);
                return true;
            }
        });
    }

    public AMap getMap() {
        return mMap;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mGestures.onTouchEvent(event);
        int action = event.getActionMasked();
        if (mPanning && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            mPanning = false;
            mMap.finishCameraChange();
        }
        return true;
    }

    public void onCreate(Bundle savedInstanceState) {
        mMap.restoreState(savedInstanceState);
    }

    public void onResume() {
        mMap.setResumed(true);
    }

    public void onPause() {
        mMap.setResumed(false);
    }

    public void onDestroy() {
        mMap.setResumed(false);
    }

    public void onSaveInstanceState(Bundle outState) {
        mMap.saveState(outState);
    }
}
