/*
 * Stand-in for the search SDK's BusPath (the route server can't be had here): one planned way from
 * start to end.
 */
package com.amap.api.services.route;

import java.util.List;

public class BusPath {
    private final long mDuration;
    private final float mDistance, mWalkDistance, mCost;
    private final List<BusStep> mSteps;

    BusPath(long duration, float distance, float walkDistance, float cost, List<BusStep> steps) {
        mDuration = duration;
        mDistance = distance;
        mWalkDistance = walkDistance;
        mCost = cost;
        mSteps = steps;
    }

    /** Seconds. */
    public long getDuration() {
        return mDuration;
    }

    /** Metres, walking and riding. */
    public float getDistance() {
        return mDistance;
    }

    /** Metres on foot. */
    public float getWalkDistance() {
        return mWalkDistance;
    }

    /** Fare in yuan. */
    public float getCost() {
        return mCost;
    }

    public List<BusStep> getSteps() {
        return mSteps;
    }
}
