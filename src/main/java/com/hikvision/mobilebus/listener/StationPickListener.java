/*
 * Callback interface that receives a single picked station name as a String.
 */
package com.hikvision.mobilebus.listener;

public interface StationPickListener {
	 void onPickStationName(String desStationName);
}
