package com.hikvision.mobilebus.model;

/**
 * A station the user asked to be alerted at, with its position in AMap (GCJ-02) coordinates.
 */
public class AlarmModel {

    private int stationId;

    private String stationName;

    private double latitude;

    private double longitude;

    public AlarmModel(int stationId, String stationName, double latitude, double longitude) {
        this.stationId = stationId;
        this.stationName = stationName;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public int getStationId() {
        return stationId;
    }

    public String getStationName() {
        return stationName;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
