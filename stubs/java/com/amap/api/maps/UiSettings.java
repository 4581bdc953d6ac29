/*
 * Stand-in for the map SDK's UiSettings (the SDK is a native renderer): the stand-in map view
 * draws no controls, so there is nothing to switch.
 */
package com.amap.api.maps;

public final class UiSettings {

    public void setZoomControlsEnabled(boolean enabled) {
    }
}
