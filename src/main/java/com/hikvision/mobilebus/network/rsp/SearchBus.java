/*
 * Read-only result of a line search: the name to show, the id to open the line by, and its
 * symmetry.
 */
package com.hikvision.mobilebus.network.rsp;

/**
 * @file SearchBus.java
 * @brief 搜索到的线路，symmetry为0表示只有一个方向的线路
 */
public class SearchBus {

    private String lineName;
    private int lineId;
    private int symmetry;

    public String getLineName() {
        return lineName;
    }

    public int getLineId() {
        return lineId;
    }

    public int getSymmetry() {
        return symmetry;
    }
}
