/*
 * Stand-in for the search SDK's GeocodeSearch (the geocoding server can't be had here). It answers
 * from the gazetteer gazetteer.tsv on the class path (stubs/data), whose coordinates are GCJ-02 like
 * the service's, and delivers each result on the main thread with code 1000:
 * - by name: the places of the query's city (all places for no city) whose address contains the name;
 * - by point: the nearest place, "附近" (nearby) added to its address when it lies beyond the query's
 *   radius; a point farther than 50 km from every place lies outside the gazetteer's regions and
 *   gets an empty address.
 */
package com.amap.api.services.geocoder;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class GeocodeSearch {
    /** Coordinates in the map's own datum, GCJ-02. */
    public static final String AMAP = "autonavi";

    private static final int SUCCESS = 1000;
    private static final float REGION_RADIUS = 50000;
    // gazetteer columns
    private static final int NAME = 0, PROVINCE = 1, CITY = 2, DISTRICT = 3, TOWNSHIP = 4, AD_CODE = 5,
            CITY_CODE = 6, LATITUDE = 7, LONGITUDE = 8;

    private static List<String[]> sPlaces;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener mListener;

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int code);

        void onGeocodeSearched(GeocodeResult result, int code);
    }

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        mListener = listener;
    }

    public void getFromLocationNameAsyn(final GeocodeQuery query) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                List<GeocodeAddress> found = new ArrayList<>();
                for (String[] place : places()) {
                    boolean inCity = query.city == null || query.city.isEmpty() || query.city.equals(place[CITY]);
                    if (inCity && address(place).contains(query.locationName)) {
                        found.add(new GeocodeAddress(address(place), place[PROVINCE], place[CITY], place[DISTRICT],
                                place[TOWNSHIP], new LatLonPoint(Double.parseDouble(place[LATITUDE]),
                                Double.parseDouble(place[LONGITUDE]))));
                    }
                }
                if (mListener != null) {
                    mListener.onGeocodeSearched(new GeocodeResult(found), SUCCESS);
                }
            }
        });
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                String[] nearest = null;
                float nearestDistance = REGION_RADIUS;
                float[] distance = new float[1];
                for (String[] place : places()) {
                    Location.distanceBetween(query.point.getLatitude(), query.point.getLongitude(),
                            Double.parseDouble(place[LATITUDE]), Double.parseDouble(place[LONGITUDE]), distance);
                    if (distance[0] <= nearestDistance) {
                        nearestDistance = distance[0];
                        nearest = place;
                    }
                }
                RegeocodeAddress address = nearest == null ? new RegeocodeAddress("", "", "", "", "", "", "")
                        : new RegeocodeAddress(address(nearest) + (nearestDistance > query.radius ? "附近" : ""),
                        nearest[PROVINCE], nearest[CITY], nearest[DISTRICT], nearest[TOWNSHIP],
                        nearest[AD_CODE], nearest[CITY_CODE]);
                if (mListener != null) {
                    mListener.onRegeocodeSearched(new RegeocodeResult(address), SUCCESS);
                }
            }
        });
    }

    /** Province, city (once for a city that is a province), district, township and name. */
    private static String address(String[] place) {
        String city = place[CITY].equals(place[PROVINCE]) ? "" : place[CITY];
        return place[PROVINCE] + city + place[DISTRICT] + place[TOWNSHIP] + place[NAME];
    }

    private static synchronized List<String[]> places() {
        if (sPlaces == null) {
            List<String[]> places = new ArrayList<>();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                    GeocodeSearch.class.getClassLoader().getResourceAsStream("gazetteer.tsv"),
                    StandardCharsets.UTF_8))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    if (!line.isEmpty() && !line.startsWith("#")) {
                        places.add(line.split("\t"));
                    }
                }
            } catch (IOException e) {
                throw new IllegalStateException("gazetteer.tsv unreadable", e);
            }
            sPlaces = places;
        }
        return sPlaces;
    }
}
