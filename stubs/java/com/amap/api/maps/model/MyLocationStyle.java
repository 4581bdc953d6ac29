/*
 * Stand-in for the map SDK's MyLocationStyle (the SDK is a native renderer and location client):
 * how often the my-location layer takes a fix.
 */
package com.amap.api.maps.model;

public final class MyLocationStyle {
    /** Locate continuously; the camera does not follow the location (the stand-in's only mode). */
    public static final int LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER = 5;

    private long mInterval = 2000;

    public MyLocationStyle myLocationType(int type) {
        return this;
    }

    /** Milliseconds between two fixes. */
    public MyLocationStyle interval(long interval) {
        mInterval = interval;
        return this;
    }

    public long getInterval() {
        return mInterval;
    }
}
