package com.hikvision.mobilebus.network.rsp;

import java.util.List;

/**
 * @file BusLinePath.java
 * @brief 线路走向，按顺序排列的站点
 */
public class BusLinePath {

    private List<Stop> stops;

    public List<Stop> getStops() {
        return stops;
    }

    /**
     * lat and lng are map (GCJ-02) coordinates. A sequence of 0 marks a point of the path that is
     * not a stop of its own.
     */
    public class Stop {

        private String name;
        private double lat;
        private double lng;
        private int sequence;

        public String getName() {
            return name;
        }

        public double getLat() {
            return lat;
        }

        public double getLng() {
            return lng;
        }

        public int getSequence() {
            return sequence;
        }
    }
}
