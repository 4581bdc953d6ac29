/*
 * Stand-in for the search SDK's BusStep (the route server can't be had here): one step of a planned
 * path; a walking step has no bus lines.
 */
package com.amap.api.services.route;

import java.util.List;

public class BusStep {
    private final List<RouteBusLineItem> mBusLines;

    BusStep(List<RouteBusLineItem> busLines) {
        mBusLines = busLines;
    }

    public List<RouteBusLineItem> getBusLines() {
        return mBusLines;
    }
}
