/*
 * Stand-in for the map SDK's Marker (the SDK is a native renderer): a marker kept in its map's
 * list, last drawn on top. Nothing is drawn (icon and anchor are not kept); the map view finds a
 * tapped marker by its position.
 */
package com.amap.api.maps.model;

import java.util.List;

public final class Marker {
    private final List<Marker> mMap;
    private LatLng mPosition;
    private final String mTitle;
    private boolean mVisible = true;

    /** Made by AMap.addMarker; markers is the map's list, which this marker joins. */
    public Marker(MarkerOptions options, List<Marker> markers) {
        mMap = markers;
        mPosition = options.position;
        mTitle = options.title;
        markers.add(this);
    }

    public LatLng getPosition() {
        return mPosition;
    }

    public void setPosition(LatLng position) {
        mPosition = position;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setIcon(BitmapDescriptor icon) {
    }

    public void setAnchor(float u, float v) {
    }

    public boolean isVisible() {
        return mVisible;
    }

    public void setVisible(boolean visible) {
        mVisible = visible;
    }

    public void setToTop() {
        if (mMap.remove(this)) {
            mMap.add(this);
        }
    }

    public void remove() {
        mMap.remove(this);
    }
}
