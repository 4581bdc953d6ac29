/*
 * Stand-in for the map SDK's CameraPosition (the SDK is a native renderer): the point at the centre
 * of the map view and the zoom level.
 */
package com.amap.api.maps.model;

public final class CameraPosition {
    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
