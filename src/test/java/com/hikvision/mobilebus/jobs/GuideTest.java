/*
 * Drives the guide tab end to end from app start against the stub server on port 9001: the
 * embedded city guide page, choosing start and end points by name search or by dragging a map, and
 * the bus routes between them. Each test starts at the same fix, opens the guide tab with
 * openGuide, and then works through the point fields with pick or chooseRow. Saved history is
 * checked through the app's search-history table via onlyHistory. pan turns a target latitude and
 * longitude into a finger drag using Web Mercator pixel maths from mercatorY and the map's current
 * camera.
 */
package com.hikvision.mobilebus.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.hikvision.mobilebus.MobileBusApplication;
import com.hikvision.mobilebus.PhoneHost;
import com.hikvision.mobilebus.R;
import com.hikvision.mobilebus.activity.MainActivity;
import com.hikvision.mobilebus.activity.MapSelectActivity;
import com.hikvision.mobilebus.activity.SelectPointActivity;
import com.hikvision.mobilebus.greendao.GuideSearch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.StubServer;

/** Issue 12: the guide tab, picking points by name and on the map, and the bus routes. */
@RunWith(RobolectricTestRunner.class)
public class GuideTest {
    /**
     * Each test instance gets its own simulated phone, and stopServer closes it before the stub
     * server goes down.
     */
    private final PhoneHost phone = new PhoneHost();
    private Activity main;

    @Before
    public void server() {
        // Port 9001 also appears in the guide page URL asserted below, so the app's city data must
        // point at this stub server.
        StubServer.start(9001);
    }

    @After
    public void stopServer() {
        phone.close();
        StubServer.stop();
    }

    @Test
    public void cityChangeLoadsTheCityGuidePageInTheGuideTab() throws Exception {
        openGuide();
        WebView web = main.findViewById(R.id.guide_webview);
        assertTrue(web.isShown());
        // The guide web view must be visible and its last loaded URL must be the guide page served
        // by the stub server; the shadow records the URL without fetching it.
        assertEquals("http://city.example:9001/files/guide.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void pointByNameListsCityPlacesSavesHistoryAndFillsTheField() throws Exception {
        openGuide();
        TextView start = main.findViewById(R.id.tv_start_point);
        phone.tap(start);
        SelectPointActivity select = phone.waitFor(SelectPointActivity.class, 10000);
        // A query of only spaces counts as empty: the screen must answer with this toast instead
        // of listing results.
        phone.search(select.findViewById(R.id.et_search), "  ");
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());

        phone.search(select.findViewById(R.id.et_search), "广场");
        ListView list = select.findViewById(R.id.lv_search);
        // Waits up to 10 s for exactly three result rows for the query; the three full addresses
        // checked next are the ones the stub data answers.
        assertTrue(phone.until(() -> list.getChildCount() == 3, 10000));
        List<String> shown = PhoneHost.texts(list);
        assertTrue(shown.toString(), shown.contains("浙江省杭州市拱墅区武林街道武林广场"));
        assertTrue(shown.contains("浙江省杭州市拱墅区朝晖街道西湖文化广场"));
        assertTrue(shown.contains("浙江省杭州市上城区清波街道吴山广场"));

        // Choosing a row must return to the very same MainActivity, put the short place name in
        // the field rather than the full address, and leave exactly one history row with the
        // place's coordinates to within 1e-6 degrees.
        chooseRow(list, "浙江省杭州市拱墅区武林街道武林广场");
        phone.waitFor(MainActivity.class, 5000);
        assertEquals(main, phone.top());
        assertEquals("武林广场", start.getText().toString());
        GuideSearch saved = onlyHistory();
        assertEquals("武林广场", saved.getKey());
        assertEquals(30.272166, saved.getLat(), 1e-6);
        assertEquals(120.162686, saved.getLon(), 1e-6);
    }

    @Test
    public void pointOnMapShowsCentreAddressAndReturnsItToTheField() throws Exception {
        openGuide();
        TextView end = main.findViewById(R.id.tv_end_point);
        phone.tap(end);
        SelectPointActivity select = phone.waitFor(SelectPointActivity.class, 10000);
        phone.tap(select.findViewById(R.id.layout_map_select));
        MapSelectActivity picker = phone.waitFor(MapSelectActivity.class, 10000);
        TextView name = picker.findViewById(R.id.tv_address_name);
        // opens at the device's position, a few hundred metres from 武林广场
        assertTrue(phone.until(() -> name.getText().toString().equals("武林广场附近"), 10000));
        assertEquals("浙江省杭州市武林街道",
                ((TextView) picker.findViewById(R.id.tv_address_info)).getText().toString());

        // Drags the map until 西湖文化广场's coordinates sit under the centre; the address panel must
        // then follow the new centre.
        pan(picker.findViewById(R.id.mapview), 30.277661, 120.165678);
        assertTrue(phone.until(() -> name.getText().toString().equals("西湖文化广场"), 10000));
        assertEquals("浙江省杭州市朝晖街道",
                ((TextView) picker.findViewById(R.id.tv_address_info)).getText().toString());

        // Confirming returns the centre point. The coordinate tolerance here is 2e-4 instead of
        // 1e-6 because a drag places the centre only near the target, not exactly on it.
        picker.findViewById(R.id.tv_submit).performClick();
        phone.waitFor(MainActivity.class, 5000);
        assertEquals(main, phone.top());
        assertEquals("西湖文化广场", end.getText().toString());
        GuideSearch saved = onlyHistory();
        assertEquals("西湖文化广场", saved.getKey());
        assertEquals(30.277661, saved.getLat(), 2e-4);
        assertEquals(120.165678, saved.getLon(), 2e-4);
    }

    @Test
    public void bothPointsSearchBusRoutesAndSwapExchangesFieldsAndPoints() throws Exception {
        openGuide();
        TextView start = main.findViewById(R.id.tv_start_point);
        TextView end = main.findViewById(R.id.tv_end_point);
        ListView routes = main.findViewById(R.id.lv_routebus);
        pick(start, "武林广场");
        // With only a start point set, no route search has results: after a second the route
        // adapter still holds nothing.
        phone.step(1000);
        assertEquals(0, routes.getAdapter().getCount());

        pick(end, "杭州东站");
        // Setting the end point triggers the search, which here gives two options: a direct line
        // and a trip with one change.
        assertTrue(phone.until(() -> routes.getChildCount() == 2, 10000));
        List<String> shown = PhoneHost.texts(routes);
        assertTrue(shown.toString(), shown.contains("东行直达线"));
        assertTrue(shown.contains("东行线 > 北行线"));

        // The swap control exchanges both labels and the points behind them, which the next pick
        // proves by getting a walk from 杭州东站 to itself.
        phone.tap(main.findViewById(R.id.layout_right_order));
        assertEquals("杭州东站", start.getText().toString());
        assertEquals("武林广场", end.getText().toString());
        // the start point went with its label: from 杭州东站 to 杭州东站 is a walk, not a ride
        pick(end, "杭州东站");
        assertTrue(phone.until(() -> PhoneHost.texts(routes).contains("步行"), 10000));
        assertEquals(1, routes.getChildCount());
    }

    private void openGuide() throws Exception {
        // Starts at the fix that MapTabTest calls HANGZHOU, opens the guide tab, and lets 500 ms
        // of UI time run so the tab's views are laid out before use.
        main = phone.startToMain(30.2741, 120.1551);
        phone.tap(main.findViewById(R.id.item_guide));
        phone.step(500);
        assertTrue(main instanceof MainActivity);
    }

    /** Picks the place of this name in the point search and returns to the guide. */
    private void pick(TextView field, String place) throws Exception {
        phone.tap(field);
        SelectPointActivity select = phone.waitFor(SelectPointActivity.class, 10000);
        phone.search(select.findViewById(R.id.et_search), place);
        ListView list = select.findViewById(R.id.lv_search);
        // The place name must give exactly one result row; that row's first text is then chosen,
        // so the full address need not be spelled out. The field must end up showing the place
        // name.
        assertTrue(phone.until(() -> list.getChildCount() == 1, 10000));
        chooseRow(list, PhoneHost.texts(list.getChildAt(0)).get(0));
        phone.waitFor(MainActivity.class, 5000);
        assertEquals(place, field.getText().toString());
    }

    /**
     * Only laid-out children are searched. getChildAt counts from the first visible row, so the
     * adapter position given to tapRow is getFirstVisiblePosition plus the child index. Fails the
     * test if no visible row holds the text.
     */
    private void chooseRow(ListView list, String text) throws Exception {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (PhoneHost.texts(list.getChildAt(i)).contains(text)) {
                phone.tapRow(list, list.getFirstVisiblePosition() + i);
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    private static GuideSearch onlyHistory() {
        List<GuideSearch> rows = MobileBusApplication.getContext().getGuideSearchDao().loadAll();
        // Exactly one saved search is required, so a test may record only one point through this
        // check.
        assertEquals(1, rows.size());
        return rows.get(0);
    }

    /** A finger drags the map so that this point comes under the centre, then lifts. */
    private void pan(MapView map, double lat, double lon) throws Exception {
        // Pixel offsets are computed from the camera as it stands now, so the drag moves the map
        // by the difference between its current centre and the target.
        CameraPosition camera = map.getMap().getCameraPosition();
        // Width of the whole world in screen pixels at this zoom: 256 dp tiles times density,
        // doubled per zoom level. At density 1 and zoom 15 that is 256 × 32768 = 8,388,608 px.
        double world = 256 * map.getResources().getDisplayMetrics().density * Math.pow(2, camera.zoom);
        // Longitude maps linearly onto x: 0.01° east at that width is 0.01 / 360 × 8,388,608 ≈ 233
        // px.
        float dx = (float) ((lon - camera.target.longitude) / 360 * world);
        // Latitude passes through the Mercator projection. A target to the north gives a smaller
        // mercatorY and so a negative dy, which matches screen y growing downward.
        float dy = (float) ((mercatorY(lat) - mercatorY(camera.target.latitude)) * world);
        // The finger starts at the map centre and moves by minus the offset, which drags the
        // target point onto the centre.
        float x = map.getWidth() / 2f, y = map.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Five moves 20 ms apart cover one fifth of the drag each, so the map sees a steady pan.
        // The finger lifts at the full offset 120 ms after touching down.
        for (int i = 1; i <= 5; i++) {
            map.dispatchTouchEvent(MotionEvent.obtain(down, down + 20 * i, MotionEvent.ACTION_MOVE,
                    x - dx * i / 5, y - dy * i / 5, 0));
        }
        map.dispatchTouchEvent(MotionEvent.obtain(down, down + 120, MotionEvent.ACTION_UP,
                x - dx, y - dy, 0));
        // Lets 100 ms of UI time pass so the map can settle and report its new centre before the
        // caller polls the address.
        phone.step(100);
    }

    /**
     * Normalised Web Mercator y: 0.5 at the equator, falling toward 0 going north. At 30.2741°,
     * sin ≈ 0.5041 and ln(1.5041 / 0.4959) ≈ 1.110, so y ≈ 0.5 − 1.110 / 12.566 ≈ 0.4117.
     */
    private static double mercatorY(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }
}
