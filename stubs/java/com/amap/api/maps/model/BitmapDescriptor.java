/*
 * Stand-in for the map SDK's BitmapDescriptor (the SDK is a native renderer): the image of a marker
 * or a line texture. The stand-in draws none, so it holds nothing.
 */
package com.amap.api.maps.model;

public final class BitmapDescriptor {

    BitmapDescriptor() {
    }
}
