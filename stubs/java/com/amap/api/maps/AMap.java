/*
 * Stand-in for the map SDK's AMap (the SDK is a native map renderer with its own location client):
 * it keeps the markers, lines, camera and listeners and draws nothing.
 * - animateCamera moves the camera on the main looper and ends with onCameraChangeFinish; a drag
 *   on the MapView pans it (onCameraChange) and ends the same way when the finger lifts.
 * - A tap on the MapView clicks the top visible marker within a finger's reach; a long press
 *   reports the point under the finger (see MapView).
 * - My location, while enabled and the view resumed: a GPS request is kept with Android's
 *   LocationManager (the device) and every interval of the style the device's newest GPS fix is
 *   reported, converted from WGS-84 to GCJ-02. Without the location permission or a fix the report
 *   has latitude 0, as the SDK reports a failed fix.
 * Screen points follow a Web-Mercator projection, the world 256 dp wide at zoom 0, the camera
 * target at the view's centre.
 */
package com.amap.api.maps;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.view.View;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    private static final float TOUCH_RADIUS_DP = 24;
    private static final String STATE_CAMERA = "com.amap.api.maps.camera";

    private final MapView mView;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<Marker> mMarkers = new ArrayList<>();
    private final List<PolylineOptions> mPolylines = new ArrayList<>();
    private final UiSettings mUiSettings = new UiSettings();
    private CameraPosition mCamera = new CameraPosition(new LatLng(0, 0), 10);
    private MyLocationStyle mLocationStyle = new MyLocationStyle();
    private boolean mMyLocationEnabled, mResumed, mLocating, mGpsRequested;

    private OnMarkerClickListener mMarkerClickListener;
    private OnMapLongClickListener mMapLongClickListener;
    private OnCameraChangeListener mCameraChangeListener;
    private OnMyLocationChangeListener mMyLocationChangeListener;

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng latLng);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    AMap(MapView view) {
        mView = view;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        mMarkerClickListener = listener;
    }

    public void setOnMapLongClickListener(OnMapLongClickListener listener) {
        mMapLongClickListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        mCameraChangeListener = listener;
    }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        mMyLocationChangeListener = listener;
    }

    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    public CameraPosition getCameraPosition() {
        return mCamera;
    }

    public void animateCamera(CameraUpdate update) {
        final CameraPosition end = new CameraPosition(update.target, update.zoom);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                moveCamera(end);
                finishCameraChange();
            }
        });
    }

    public Marker addMarker(MarkerOptions options) {
        return new Marker(options, mMarkers);
    }

    /** With moveToCenter the camera then moves to show all the new markers. */
    public ArrayList<Marker> addMarkers(ArrayList<MarkerOptions> options, boolean moveToCenter) {
        ArrayList<Marker> markers = new ArrayList<>();
        for (MarkerOptions option : options) {
            markers.add(addMarker(option));
        }
        if (moveToCenter && !markers.isEmpty()) {
            animateCamera(fit(markers));
        }
        return markers;
    }

    public void addPolyline(PolylineOptions options) {
        mPolylines.add(options);
    }

    /** Removes every marker and line. */
    public void clear() {
        mMarkers.clear();
        mPolylines.clear();
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        mLocationStyle = style;
    }

    public void setMyLocationEnabled(boolean enabled) {
        mMyLocationEnabled = enabled;
        updateLocating();
    }

    // ---- called by MapView ----

    void setResumed(boolean resumed) {
        mResumed = resumed;
        updateLocating();
    }

    void saveState(Bundle outState) {
        outState.putDoubleArray(STATE_CAMERA,
                new double[]{mCamera.target.latitude, mCamera.target.longitude, mCamera.zoom});
    }

    void restoreState(Bundle savedState) {
        double[] camera = savedState == null ? null : savedState.getDoubleArray(STATE_CAMERA);
        if (camera != null) {
            mCamera = new CameraPosition(new LatLng(camera[0], camera[1]), (float) camera[2]);
        }
    }

    /** A tap at (x, y) of the view clicks the top visible marker within a finger's reach. */
    void tap(float x, float y) {
        Marker marker = markerAt(x, y);
        if (marker != null && mMarkerClickListener != null) {
            mMarkerClickListener.onMarkerClick(marker);
        }
    }

    void longPress(LatLng point) {
        if (mMapLongClickListener != null) {
            mMapLongClickListener.onMapLongClick(point);
        }
    }

    /** A drag by (dx, dy) pixels moves the map under the finger. */
    void pan(float dx, float dy) {
        moveCamera(new CameraPosition(fromScreen(mView.getWidth() / 2f + dx, mView.getHeight() / 2f + dy), mCamera.zoom));
    }

    void finishCameraChange() {
        if (mCameraChangeListener != null) {
            mCameraChangeListener.onCameraChangeFinish(mCamera);
        }
    }

    /** The point shown at (x, y) of the view. */
    LatLng fromScreen(float x, float y) {
        double world = worldSize(mCamera.zoom);
        return fromMercator(mercatorX(mCamera.target.longitude) + (x - mView.getWidth() / 2f) / world,
                mercatorY(mCamera.target.latitude) + (y - mView.getHeight() / 2f) / world);
    }

    // ---- inside ----

    private void moveCamera(CameraPosition position) {
        mCamera = position;
        if (mCameraChangeListener != null) {
            mCameraChangeListener.onCameraChange(mCamera);
        }
    }

    private Marker markerAt(float x, float y) {
        double world = worldSize(mCamera.zoom);
        double left = mercatorX(mCamera.target.longitude) - mView.getWidth() / 2f / world;
        double top = mercatorY(mCamera.target.latitude) - mView.getHeight() / 2f / world;
        double nearest = TOUCH_RADIUS_DP * density();
        Marker found = null;
        for (int i = mMarkers.size() - 1; i >= 0; i--) {
            Marker marker = mMarkers.get(i);
            double distance = Math.hypot((mercatorX(marker.getPosition().longitude) - left) * world - x,
                    (mercatorY(marker.getPosition().latitude) - top) * world - y);
            if (marker.isVisible() && distance < nearest) {
                nearest = distance;
                found = marker;
            }
        }
        return found;
    }

    /** The camera that shows the markers in four fifths of the view; the zoom stays when unknown. */
    private CameraUpdate fit(List<Marker> markers) {
        double minX = 1, maxX = 0, minY = 1, maxY = 0;
        for (Marker marker : markers) {
            double x = mercatorX(marker.getPosition().longitude), y = mercatorY(marker.getPosition().latitude);
            minX = Math.min(minX, x);
            maxX = Math.max(maxX, x);
            minY = Math.min(minY, y);
            maxY = Math.max(maxY, y);
        }
        double world = Math.min(mView.getWidth() * 0.8 / (maxX - minX), mView.getHeight() * 0.8 / (maxY - minY));
        float zoom = world > 0 && !Double.isInfinite(world)
                ? (float) (Math.log(world / worldSize(0)) / Math.log(2)) : mCamera.zoom;
        return new CameraUpdate(fromMercator((minX + maxX) / 2, (minY + maxY) / 2), zoom);
    }

    private float density() {
        return mView.getResources().getDisplayMetrics().density;
    }

    private double worldSize(float zoom) {
        return 256 * density() * Math.pow(2, zoom);
    }

    private static double mercatorX(double longitude) {
        return (longitude + 180) / 360;
    }

    private static double mercatorY(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    private static LatLng fromMercator(double x, double y) {
        return new LatLng(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y)))), x * 360 - 180);
    }

    private void updateLocating() {
        boolean locate = mMyLocationEnabled && mResumed;
        if (locate == mLocating) {
            return;
        }
        mLocating = locate;
        mHandler.removeCallbacks(mLocate);
        if (locate) {
            mHandler.post(mLocate);
        } else if (mGpsRequested) {
            locationManager().removeUpdates(mGps);
            mGpsRequested = false;
        }
    }

    private LocationManager locationManager() {
        return (LocationManager) mView.getContext().getSystemService(Context.LOCATION_SERVICE);
    }

    /** Keeps the device's GPS on; mLocate reads its newest fix on the style's interval. */
    private final LocationListener mGps = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
        }
    };

    private final Runnable mLocate = new Runnable() {
        @Override
        public void run() {
            Location fix = null;
            if (mView.getContext().checkPermission(Manifest.permission.ACCESS_FINE_LOCATION,
                    Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED) {
                if (!mGpsRequested) {
                    locationManager().requestLocationUpdates(LocationManager.GPS_PROVIDER,
                            mLocationStyle.getInterval(), 0, mGps, Looper.getMainLooper());
                    mGpsRequested = true;
                }
                fix = locationManager().getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }
            Location report = new Location(LocationManager.GPS_PROVIDER);
            if (fix != null) {
                report.set(fix);
                LatLng gcj02 = new CoordinateConverter(mView.getContext()).from(CoordinateConverter.CoordType.GPS)
                        .coord(new LatLng(fix.getLatitude(), fix.getLongitude())).convert();
                report.setLatitude(gcj02.latitude);
                report.setLongitude(gcj02.longitude);
            }
            if (mMyLocationChangeListener != null) {
                mMyLocationChangeListener.onMyLocationChange(report);
            }
            mHandler.postDelayed(this, mLocationStyle.getInterval());
        }
    };
}
