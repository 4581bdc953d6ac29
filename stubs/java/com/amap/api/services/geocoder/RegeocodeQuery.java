/*
 * Stand-in for the search SDK's RegeocodeQuery (the geocoding server can't be had here): a point to
 * describe, the radius in metres within which a place counts as at the point, and the point's
 * coordinate type (GeocodeSearch.AMAP: GCJ-02).
 */
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery {
    final LatLonPoint point;
    final float radius;

    public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
        this.point = point;
        this.radius = radius;
    }
}
