/*
 * Stand-in for the search SDK's GeocodeQuery (the geocoding server can't be had here): a place name
 * to look up within a city.
 */
package com.amap.api.services.geocoder;

public class GeocodeQuery {
    final String locationName;
    final String city;

    public GeocodeQuery(String locationName, String city) {
        this.locationName = locationName;
        this.city = city;
    }
}
