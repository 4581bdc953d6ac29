/*
 * Splits one search reply into two lists, lines as SearchBus and stations as the BusStation items
 * that SearchStationAdapter shows.
 */
package com.hikvision.mobilebus.network.rsp;

import java.util.List;

/**
 * @file SearchBusLine.java
 * @brief 搜索结果：匹配的线路和站点
 */
public class SearchBusLine {

    private List<SearchBus> line;
    private List<BusStation> stations;

    public List<SearchBus> getLine() {
        return line;
    }

    public List<BusStation> getStations() {
        return stations;
    }
}
