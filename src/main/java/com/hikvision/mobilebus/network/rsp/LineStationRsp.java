/*
 * Holds, for each line, its id, its name and its station names per direction. data lists
 * LineStation items, and each item holds one Station entry per direction, with that direction's
 * label and its station names. Readers walk from data to LineStation, then to stations, then to
 * stationNames.
 */
package com.hikvision.mobilebus.network.rsp;

import hik.business.ga.common.bean.BaseResponseBeanV2;

import java.util.List;

/**
 * @class LineStationRsp
 * @brief 各线路每个方向的站点名称
 */
public class LineStationRsp extends BaseResponseBeanV2 {

    private List<LineStation> data;

    public List<LineStation> getData() {
        return data;
    }

    public class LineStation {

        private int lineId;
        private String lineName;
        /**
         * One entry per direction.
         */
        private List<Station> stations;

        public int getLineId() {
            return lineId;
        }

        public String getLineName() {
            return lineName;
        }

        public List<Station> getStations() {
            return stations;
        }

        /**
         * Station is an inner class of LineStation, so each instance needs an enclosing
         * LineStation.
         */
        public class Station {

            /**
             * The direction here is a text label, unlike the int direction that CollectionEntity
             * stores.
             */
            private String direction;
            private List<String> stationNames;

            public String getDirection() {
                return direction;
            }

            public List<String> getStationNames() {
                return stationNames;
            }
        }
    }
}
