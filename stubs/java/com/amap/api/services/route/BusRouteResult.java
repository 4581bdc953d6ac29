/*
 * Stand-in for the search SDK's BusRouteResult (the route server can't be had here).
 */
package com.amap.api.services.route;

import java.util.List;

public class BusRouteResult {
    private final List<BusPath> mPaths;

    BusRouteResult(List<BusPath> paths) {
        mPaths = paths;
    }

    public List<BusPath> getPaths() {
        return mPaths;
    }
}
