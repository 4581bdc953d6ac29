package com.hikvision.mobilebus;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * The phone around the app, for the start and the tests: the user who taps Allow, the GPS
 * device, the clock, and the system that starts and stops the activities the app asks for.
 * It calls no app method.
 */
public class PhoneHost {
    /** Step of the main looper; real time passes with it, so that replies arrive. */
    public static final long STEP_MS = 100;

    public final Application app = RuntimeEnvironment.getApplication();
    public final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private final Map<Activity, ShadowActivity.PermissionsRequest> answered = new HashMap<>();
    private final LocationManager locationManager = app.getSystemService(LocationManager.class);
    private Location fix;
    private long sinceFix;
    private boolean allow = true;
    private Bitmap display;

    /** Called with the screen that is about to be covered or closed (the start shoots it). */
    public interface ScreenListener {
        void onLeave(Activity activity);
    }

    public ScreenListener screenListener;

    public PhoneHost() {
        shadowOf(locationManager).setLocationEnabled(true);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    /** Whether the user taps Allow (true) or Deny (false) on permission requests. */
    public PhoneHost allowPermissions(boolean allow) {
        this.allow = allow;
        return this;
    }

    /** The device's GPS reports this WGS-84 point from now on, each second; null: no fix. */
    public PhoneHost gps(Double lat, Double lon) {
        if (lat == null) {
            fix = null;
            return this;
        }
        fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        fix.setAccuracy(5);
        report();
        return this;
    }

    private void report() {
        if (fix != null) {
            fix.setTime(System.currentTimeMillis());
            fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            shadowOf(locationManager).simulateLocation(new Location(fix));
        }
    }

    /** Starts the app from the launcher activity that the manifest names. */
    public Activity launchApp() throws Exception {
        return launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** Starts an activity as the system does: the one below is paused, then stopped. */
    public Activity launch(Intent intent) throws Exception {
        ComponentName component = intent.resolveActivity(app.getPackageManager());
        if (component == null) {
            return null;
        }
        ActivityController<? extends Activity> below = stack.peek();
        if (below != null) {
            leave(below.get());
            below.pause();
        }
        stack.push(Robolectric.buildActivity(
                Class.forName(component.getClassName()).asSubclass(Activity.class), intent).setup());
        if (below != null) {
            below.stop();
            if (below.get().isFinishing()) {
                stack.remove(below);
                below.destroy();
            }
        }
        return top();
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.peek().get();
    }

    /** Lets ms of time pass, the app running as on a phone. */
    public void step(long ms) throws Exception {
        for (long t = 0; t < ms; t += STEP_MS) {
            Thread.sleep(STEP_MS);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP_MS));
            sinceFix += STEP_MS;
            if (sinceFix >= 1000) {
                sinceFix = 0;
                report();
            }
            if (stack.isEmpty()) {
                return;
            }
            frame(top().getWindow().getDecorView());
            answerPermissionRequest();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                launch(next);
            } else if (top().isFinishing()) {
                finishTop();
            }
        }
    }

    /** Steps until the condition holds; false if it still fails after maxMs. */
    public boolean until(BooleanSupplier condition, long maxMs) throws Exception {
        for (long t = 0; t <= maxMs; t += STEP_MS) {
            if (condition.getAsBoolean()) {
                return true;
            }
            step(STEP_MS);
        }
        return condition.getAsBoolean();
    }

    /** Steps until an activity of this class is on top, and returns it. */
    public <T extends Activity> T waitFor(Class<T> type, long maxMs) throws Exception {
        until(() -> type.isInstance(top()), maxMs);
        if (!type.isInstance(top())) {
            throw new AssertionError("expected " + type.getSimpleName() + " on top, got " + top());
        }
        return type.cast(top());
    }

    /**
     * The app started as a new user starts it, with a GPS fix at this WGS-84 point, up to the
     * main screen with the service city chosen (label set).
     */
    public Activity startToMain(double lat, double lon) throws Exception {
        gps(lat, lon).launchApp();
        Activity main = waitFor(com.hikvision.mobilebus.activity.MainActivity.class, 20000);
        if (!until(() -> MobileBusApplication.getContext().getCurrentCity() != null, 20000)) {
            throw new AssertionError("no city chosen");
        }
        step(1000);
        return main;
    }

    /** The user taps this view. */
    public void tap(View view) throws Exception {
        if (!view.isShown()) {
            throw new AssertionError("tapping a view that is not shown: " + view);
        }
        view.performClick();
        step(STEP_MS);
    }

    /** The user taps the row at this position of the list. */
    public void tapRow(ListView list, int position) throws Exception {
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        list.performItemClick(row, position, list.getAdapter().getItemId(position));
        step(STEP_MS);
    }

    /** The user types the text into the field and presses the keyboard's search key. */
    public void search(EditText field, String text) throws Exception {
        field.setText(text);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        step(STEP_MS);
    }

    /** A finger on the middle of the map, lifted after ms, once the map is moved onto point. */
    public void touchMap(MapView map, LatLng point, long ms) throws Exception {
        map.getMap().animateCamera(CameraUpdateFactory.newLatLngZoom(point, 15));
        step(200);
        long down = SystemClock.uptimeMillis();
        float x = map.getWidth() / 2f, y = map.getHeight() / 2f;
        map.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        step(ms);
        map.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        step(STEP_MS);
    }

    /** The user taps the marker of this title, the map moved onto it. */
    public void tapMarker(MapView map, String title) throws Exception {
        touchMap(map, marker(map, title).getPosition(), STEP_MS);
    }

    /** The markers the map stand-in keeps, in the order drawn (a copy). */
    @SuppressWarnings("unchecked")
    public static List<Marker> markers(MapView map) {
        return new ArrayList<>((List<Marker>) field(map.getMap(), "mMarkers"));
    }

    /** The markers' titles, in the order drawn. */
    public static List<String> markerTitles(MapView map) {
        List<String> titles = new ArrayList<>();
        for (Marker marker : markers(map)) {
            titles.add(marker.getTitle());
        }
        return titles;
    }

    public static Marker marker(MapView map, String title) {
        for (Marker marker : markers(map)) {
            if (title.equals(marker.getTitle())) {
                return marker;
            }
        }
        throw new AssertionError("no marker " + title + " in " + markerTitles(map));
    }

    /** What a stand-in keeps in a private field (it draws nothing a test could see). */
    public static Object field(Object owner, String name) {
        try {
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The text of the view with this id on the screen, or null while it is not shown. */
    public static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /** The text of the view with this id under root, or null while it is not shown. */
    public static String text(View root, int id) {
        View view = root.findViewById(id);
        return view.isShown() ? ((TextView) view).getText().toString() : null;
    }

    /** The texts a user sees under this view, in screen order. */
    public static java.util.List<String> texts(View root) {
        java.util.List<String> out = new java.util.ArrayList<>();
        collect(root, out, null);
        return out;
    }

    /** The shown TextView under root whose text is exactly this, or null. */
    public static android.widget.TextView find(View root, String text) {
        java.util.List<android.widget.TextView> out = new java.util.ArrayList<>();
        collect(root, null, out);
        for (android.widget.TextView view : out) {
            if (view.getText().toString().equals(text)) {
                return view;
            }
        }
        return null;
    }

    private static void collect(View view, java.util.List<String> texts,
                                java.util.List<android.widget.TextView> views) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof android.widget.TextView
                && ((android.widget.TextView) view).getText().length() > 0) {
            if (texts != null) {
                texts.add(((android.widget.TextView) view).getText().toString());
            }
            if (views != null) {
                views.add((android.widget.TextView) view);
            }
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts, views);
            }
        }
    }

    /** The user leaves: every screen is closed, so none stays on the event bus after a test. */
    public void close() {
        while (!stack.isEmpty()) {
            stack.pop().pause().stop().destroy();
        }
    }

    /** The user presses back on the top screen. */
    public void back() throws Exception {
        top().onBackPressed();
        step(STEP_MS);
    }

    /** The display draws a frame: views that settle while drawn (the sliding panel) move. */
    private void frame(View root) {
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            if (display == null || display.getWidth() != root.getWidth()
                    || display.getHeight() != root.getHeight()) {
                display = Bitmap.createBitmap(root.getWidth(), root.getHeight(),
                        Bitmap.Config.ARGB_8888);
            }
            root.draw(new Canvas(display));
        }
    }

    /** Closes the finishing top screen and hands its result to the one below, as Android does. */
    private void finishTop() {
        ActivityController<? extends Activity> done = stack.pop();
        Activity finished = done.get();
        leave(finished);
        done.pause();
        if (!stack.isEmpty()) {
            ActivityController<? extends Activity> below = stack.peek();
            below.restart();
            try {
                shadowOf(below.get()).receiveResult(finished.getIntent(),
                        shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
            } catch (RuntimeException notForResult) {
                // started with startActivity: no result goes back
            }
            below.resume();
        }
        done.stop().destroy();
    }

    private void leave(Activity activity) {
        if (screenListener != null) {
            screenListener.onLeave(activity);
        }
    }

    /** A user who taps Allow (or Deny) on each permission request. */
    private void answerPermissionRequest() {
        Activity top = top();
        ShadowActivity.PermissionsRequest request = shadowOf(top).getLastRequestedPermission();
        if (request == null || answered.get(top) == request) {
            return;
        }
        answered.put(top, request);
        int[] results = new int[request.requestedPermissions.length];
        if (allow) {
            shadowOf(app).grantPermissions(request.requestedPermissions);
        } else {
            java.util.Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        }
        top.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }
}
