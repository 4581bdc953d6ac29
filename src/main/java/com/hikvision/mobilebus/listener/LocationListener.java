/*
 * Callback interface that receives each new android.location.Location passed to it.
 */
package com.hikvision.mobilebus.listener;

import android.location.Location;

public interface LocationListener {
	 void onLocationChange(Location location);
}
