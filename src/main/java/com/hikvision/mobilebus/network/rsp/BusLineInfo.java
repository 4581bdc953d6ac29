package com.hikvision.mobilebus.network.rsp;

import java.util.List;

/**
 * @file BusLineInfo.java
 * @brief 线路一个方向的站点、车辆及到站信息
 */
public class BusLineInfo {

    private String lineName;
    /**
     * "上下行" for a line with two directions; any other text is a line with one direction.
     */
    private String lineType;
    private String firstTime;
    private String lastTime;
    private String currentStationName;
    private List<LinePoint> linePoints;
    private List<BusVehicleGps> vehicleGpsList;
    /**
     * 1-based numbers of the stops where vehicles are.
     */
    private List<Integer> vehiclePositions;
    private List<VehicleArriveInfo> vehicleArriveInfos;

    public String getLineName() {
        return lineName;
    }

    public String getLineType() {
        return lineType;
    }

    public String getFirstTime() {
        return firstTime;
    }

    public String getLastTime() {
        return lastTime;
    }

    public String getCurrentStationName() {
        return currentStationName;
    }

    public List<LinePoint> getLinePoints() {
        return linePoints;
    }

    public List<BusVehicleGps> getVehicleGpsList() {
        return vehicleGpsList;
    }

    public List<Integer> getVehiclePositions() {
        return vehiclePositions;
    }

    public List<VehicleArriveInfo> getVehicleArriveInfos() {
        return vehicleArriveInfos;
    }

    /**
     * A stop of the line, in GPS (WGS-84) coordinates.
     */
    public class LinePoint {

        private int stationId;
        private String stationName;
        private double latitude;
        private double longitude;

        /**
         * Selection state of the station list, not part of the reply.
         */
        public boolean isClick;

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

    /**
     * Coordinates are GPS (WGS-84) in millionths of a degree. currentStationIndexCode is 0 while
     * the vehicle is on the road after its last station.
     */
    public class BusVehicleGps {

        private String deviceIndexCode;
        private String licensePlate;
        private int latitude;
        private int longitude;
        private int lastStationNum;
        private int lastStationIndexCode;
        private int currentStationIndexCode;

        public String getDeviceIndexCode() {
            return deviceIndexCode;
        }

        public String getLicensePlate() {
            return licensePlate;
        }

        public int getLatitude() {
            return latitude;
        }

        public int getLongitude() {
            return longitude;
        }

        public int getLastStationNum() {
            return lastStationNum;
        }

        public int getLastStationIndexCode() {
            return lastStationIndexCode;
        }

        public int getCurrentStationIndexCode() {
            return currentStationIndexCode;
        }
    }

    /**
     * A vehicle coming to the current station: arrival time "HH:mm", stops away and metres away.
     */
    public class VehicleArriveInfo {

        private String time;
        private int number;
        private int distance;

        public String getTime() {
            return time;
        }

        public int getNumber() {
            return number;
        }

        public int getDistance() {
            return distance;
        }
    }
}
