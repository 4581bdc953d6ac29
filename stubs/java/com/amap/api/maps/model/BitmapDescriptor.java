/*
 * Stand-in for the map SDK's BitmapDescriptor (the SDK is a native renderer): the image of a marker
 * or a line texture, as a bitmap or a drawable resource. The stand-in draws neither.
 */
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    final Bitmap bitmap;
    final int resourceId;

    BitmapDescriptor(Bitmap bitmap, int resourceId) {
        this.bitmap = bitmap;
        this.resourceId = resourceId;
    }
}
