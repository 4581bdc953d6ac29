/*
 * Stand-in for the search SDK's RouteSearch (the route server can't be had here): a plain transit
 * planner that knows no bus network and computes its paths from the two points alone, delivering
 * them on the main thread with code 1000:
 * - points under 1 km apart: one path on foot;
 * - up to 100 km: a direct bus, and, where the points lie at least 1 km apart both east-west and
 *   north-south, a second path that rides east-west, changes at the corner and rides north-south;
 * - farther: no path (a city's planner).
 * A ride runs 1.3 times the straight distance at 20 km/h after a 5-minute wait and costs 2 yuan up
 * to 10 km, 1 yuan more for every further 5 km begun. Walking goes at 1.2 m/s: to and from the stops
 * a tenth of the distance, at most 400 m each, and 100 m at a change. Lines are named by heading.
 */
package com.amap.api.services.route;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RouteSearch {
    private static final int SUCCESS = 1000;
    private static final float WALK_ONLY = 1000, MAX_DISTANCE = 100000, MIN_LEG = 1000;
    private static final float ROAD_FACTOR = 1.3f, BUS_SPEED = 20 / 3.6f, WALK_SPEED = 1.2f, WAIT = 300;
    private static final float MAX_ACCESS = 400, CHANGE_WALK = 100;
    private static final String[] HEADINGS = {"北", "东北", "东", "东南", "南", "西南", "西", "西北"};

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnRouteSearchListener mListener;

    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int code);

        void onDriveRouteSearched(DriveRouteResult result, int code);

        void onWalkRouteSearched(WalkRouteResult result, int code);

        void onRideRouteSearched(RideRouteResult result, int code);
    }

    public static class FromAndTo {
        final LatLonPoint from, to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }
    }

    /** The mode, city and night-bus flag change nothing: the paths come from the points alone. */
    public static class BusRouteQuery {
        final FromAndTo fromAndTo;

        public BusRouteQuery(FromAndTo fromAndTo, int mode, String city, int nightFlag) {
            this.fromAndTo = fromAndTo;
        }
    }

    public RouteSearch(Context context) {
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        mListener = listener;
    }

    public void calculateBusRouteAsyn(final BusRouteQuery query) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                BusRouteResult result = plan(query.fromAndTo.from, query.fromAndTo.to);
                if (mListener != null) {
                    mListener.onBusRouteSearched(result, SUCCESS);
                }
            }
        });
    }

    private static BusRouteResult plan(LatLonPoint from, LatLonPoint to) {
        List<BusPath> paths = new ArrayList<>();
        float[] direct = measure(from, to);
        if (direct[0] < WALK_ONLY) {
            paths.add(new BusPath((long) (direct[0] / WALK_SPEED), direct[0], direct[0], 0,
                    Collections.singletonList(new BusStep(new ArrayList<RouteBusLineItem>()))));
        } else if (direct[0] <= MAX_DISTANCE) {
            float access = Math.min(MAX_ACCESS, direct[0] / 10);
            paths.add(busPath(access, direct));
            LatLonPoint corner = new LatLonPoint(from.getLatitude(), to.getLongitude());
            float[] eastWest = measure(from, corner), northSouth = measure(corner, to);
            if (eastWest[0] >= MIN_LEG && northSouth[0] >= MIN_LEG) {
                paths.add(busPath(access, eastWest, northSouth));
            }
        }
        return new BusRouteResult(paths);
    }

    /** One ride for each leg, a leg being {straight distance, heading} as measure gives it. */
    private static BusPath busPath(float access, float[]... legs) {
        float walk = 2 * access + CHANGE_WALK * (legs.length - 1);
        float ride = 0, cost = 0;
        List<BusStep> steps = new ArrayList<>();
        for (float[] leg : legs) {
            float length = leg[0] * ROAD_FACTOR;
            ride += length;
            cost += 2 + (float) Math.ceil(Math.max(0, length - 10000) / 5000);
            String name = heading(leg[1]) + (legs.length == 1 ? "行直达线" : "行线");
            steps.add(new BusStep(Collections.singletonList(new RouteBusLineItem(name))));
        }
        long duration = (long) (walk / WALK_SPEED + legs.length * WAIT + ride / BUS_SPEED);
        return new BusPath(duration, walk + ride, walk, cost, steps);
    }

    /** {metres, initial bearing in degrees} from a to b. */
    private static float[] measure(LatLonPoint a, LatLonPoint b) {
        float[] result = new float[2];
        Location.distanceBetween(a.getLatitude(), a.getLongitude(), b.getLatitude(), b.getLongitude(), result);
        return result;
    }

    private static String heading(float bearing) {
        return HEADINGS[Math.round((bearing + 360) % 360 / 45) % 8];
    }
}
