/*
 * Holds arrival data for one bus line at one station, split into up, down and round BusNext
 * entries, along with the line's id and name and the station name. getBusNexts flattens the
 * non-null directions into one list. It stamps each BusNext with the outer line id, line name and
 * station name, so list items can be shown without their parent. The list lives in a field and
 * only grows, because later calls add only direction objects not yet in it.
 */
package com.hikvision.mobilebus.network.rsp;

import java.util.ArrayList;
import java.util.List;

public class BusLineAllInfo {

    /**
     * Any direction may be null; getBusNexts skips null entries.
     */
    private BusNext up;
    private BusNext down;
    /**
     * round has no getter or setter; callers reach it only through getBusNexts.
     */
    private BusNext round;
    private String lineName;
    private int lineId;
    private String stationName;

    /**
     * Filled by getBusNexts and reused across calls, so callers receive the same list object every
     * time.
     */
    private List<BusNext> mBusNexts = new ArrayList<>();

    /**
     * Example: with up and round set, down null and lineId 12, the first call returns [up, round],
     * both with lineID 12. A second call finds both already present and returns the same two-item
     * list. contains relies on equals, which BusNext does not override, so the check is by
     * identity.
     */
    public List<BusNext> getBusNexts(){
        // Copying the line and station data overwrites those BusNext fields, but only when the
        // object is first added.
        if(up!=null&&!mBusNexts.contains(up)){
            up.setLineID(lineId);
            up.setLineName(lineName);
            up.setStationName(stationName);
            mBusNexts.add(up);
        }

        if(down!=null&&!mBusNexts.contains(down)){
            down.setLineID(lineId);
            down.setLineName(lineName);
            down.setStationName(stationName);
            mBusNexts.add(down);
        }
        if(round!=null&&!mBusNexts.contains(round)){
            round.setLineID(lineId);
            round.setLineName(lineName);
            round.setStationName(stationName);
            mBusNexts.add(round);
        }
        return mBusNexts;
    }


    public int getLineID() {
        return lineId;
    }

    public void setLineID(int lineID) {
        this.lineId = lineID;
    }

    public String getLineName() {
        return lineName;
    }

    public void setLineName(String lineName) {
        this.lineName = lineName;
    }

    public String getStationName() {
        return stationName;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }

    public BusNext getUp() {
        return up;
    }

    public void setUp(BusNext up) {
        this.up = up;
    }

    public BusNext getDown() {
        return down;
    }

    public void setDown(BusNext down) {
        this.down = down;
    }

    /**
     * Non-static inner class, so each instance is tied to an enclosing BusLineAllInfo.
     */
    public class BusNext {

        private String stationName;
        /**
         * direction is kept as the int it was set to; nothing here maps it to up, down or round.
         */
        private int direction;
        private String nextStationName;
        private int nextVehicleDistanceStations;
        private int nextVehicleArriveTime;
        private int afterNextVehicleDistanceStations;
        private int afterNextVehicleArriveTime;


        public int getNextVehicleDistanceStations() {
            return nextVehicleDistanceStations;
        }

        public void setNextVehicleDistanceStations(int nextVehicleDistanceStations) {
            this.nextVehicleDistanceStations = nextVehicleDistanceStations;
        }

        /**
         * getBusNexts fills lineID and lineName, together with stationName, from the enclosing
         * BusLineAllInfo, overwriting their earlier values.
         */
        private int lineID;
        private String lineName;

        public int getLineID() {
            return lineID;
        }

        public void setLineID(int lineID) {
            this.lineID = lineID;
        }

        public String getLineName() {
            return lineName;
        }

        public void setLineName(String lineName) {
            this.lineName = lineName;
        }

        public String getStationName() {
            return stationName;
        }

        public void setStationName(String stationName) {
            this.stationName = stationName;
        }

        public int getDirection() {
            return direction;
        }

        public void setDirection(int direction) {
            this.direction = direction;
        }

        public String getNextStationName() {
            return nextStationName;
        }

        public void setNextStationName(String nextStationName) {
            this.nextStationName = nextStationName;
        }

        public int getNextVehicleArriveTime() {
            return nextVehicleArriveTime;
        }

        public void setNextVehicleArriveTime(int nextVehicleArriveTime) {
            this.nextVehicleArriveTime = nextVehicleArriveTime;
        }

        public int getAfterNextVehicleArriveTime() {
            return afterNextVehicleArriveTime;
        }

        public void setAfterNextVehicleArriveTime(int afterNextVehicleArriveTime) {
            this.afterNextVehicleArriveTime = afterNextVehicleArriveTime;
        }

        public int getAfterNextVehicleDistanceStations() {
            return afterNextVehicleDistanceStations;
        }

        public void setAfterNextVehicleDistanceStations(int afterNextVehicleDistanceStations) {
            this.afterNextVehicleDistanceStations = afterNextVehicleDistanceStations;
        }
    }
}
