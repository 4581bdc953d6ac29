/*
 * Covers the app's start and the main map tab from launch against the stub server: the loading
 * screen, permission requests, loading the city list, locating the user and choosing a city, the
 * upgrade offer, nearby stations and their lines, the line detail panel, long press to move the
 * fix, and the search and collect buttons. Most tests launch through start or cityListAtStart with
 * a GPS fix and read the screen back through view texts, map marker titles and the newest shown
 * AlertDialog. One test swaps the stub server for a small HttpServer on the same port that answers
 * a single city.
 */
package com.hikvision.mobilebus.jobs;

import static com.hikvision.mobilebus.PhoneHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.hikvision.mobilebus.MobileBusApplication;
import com.hikvision.mobilebus.PhoneHost;
import com.hikvision.mobilebus.R;
import com.hikvision.mobilebus.activity.AllBusLineActivity;
import com.hikvision.mobilebus.activity.BusStationInfoActivity;
import com.hikvision.mobilebus.activity.CollectLineListActivity;
import com.hikvision.mobilebus.activity.MainActivity;
import com.hikvision.mobilebus.activity.SearchActivity;
import com.hikvision.mobilebus.greendao.CollectionEntity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

/**
 * Issue 9 (start, city and the map tab) and issue 8 item 1 (the city label opens the city list):
 * each job from the app's start against the stub server, as a user meets it.
 */
@RunWith(RobolectricTestRunner.class)
public class MapTabTest {
    /**
     * The fix used for 杭州市; NINGBO is also checked against the map's camera after a city change.
     */
    private static final LatLng HANGZHOU = new LatLng(30.2741, 120.1551);
    private static final LatLng NINGBO = new LatLng(29.8683, 121.5440);
    private final PhoneHost phone = new PhoneHost();
    /**
     * Set only by the single-city test; stop shuts it down if it was started.
     */
    private HttpServer oneCity;

    @Before
    public void server() {
        StubServer.start(9001);
    }

    @After
    public void stop() {
        StubServer.stop();
        if (oneCity != null) {
            oneCity.stop(0);
        }
        phone.close();
    }

    // ---- job 1: start ----

    @Test
    public void startAsksPermissionsLoadsTheCitiesAndOpensMainTwoSecondsLater() throws Exception {
        // The loading screen must request at least storage and fine location permissions.
        Activity loading = phone.gps(HANGZHOU.latitude, HANGZHOU.longitude).launchApp();
        assertTrue(Arrays.asList(shadowOf(loading).getLastRequestedPermission().requestedPermissions)
                .containsAll(Arrays.asList("android.permission.WRITE_EXTERNAL_STORAGE",
                        "android.permission.ACCESS_FINE_LOCATION")));
        // The city list must arrive from the stub server with two cities.
        assertTrue(phone.until(() -> app().getCityData() != null, 10000));
        assertEquals(2, app().getCityData().size());
        // 1.5 s after the data the loading screen is still on top, and the main screen must then
        // open within the next 1.5 s.
        phone.step(1500);
        assertSame(loading, phone.top());
        phone.waitFor(MainActivity.class, 1500);
    }

    @Test
    public void leavingTheSplashDuringTheWaitOpensNothing() throws Exception {
        phone.gps(HANGZHOU.latitude, HANGZHOU.longitude).launchApp();
        assertTrue(phone.until(() -> app().getCityData() != null, 10000));
        // Backing out while the splash waits leaves no activity, and 3 s of idle main looper time
        // must start nothing either.
        phone.back();
        assertNull(phone.top());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(phone.app).getNextStartedActivity());
    }

    @Test
    public void deniedPermissionsStillOpenMainAndListTheCities() throws Exception {
        // Permissions denied gives the same header as having no fix: the app cannot locate the
        // city and lists both cities.
        phone.allowPermissions(false);
        assertEquals(Arrays.asList("无法定位到您的城市，请在以下列表中选择", "杭州市", "宁波市"),
                texts(cityListAtStart(HANGZHOU.latitude, HANGZHOU.longitude)));
    }

    @Test
    public void unreachableCityServerToastsAndAsksRetryOrExitInADialogThatStays() throws Exception {
        StubServer.stop();
        Activity loading = phone.gps(HANGZHOU.latitude, HANGZHOU.longitude).launchApp();
        // With the stub server down, the failure dialog and a toast of the failure message appear.
        AlertDialog failed = waitForDialog(null);
        assertTrue(texts(failed).contains("获取配置信息失败"));
        assertEquals("msg onFail连接失败", ShadowToast.getTextOfLatestToast());
        // Back must not dismiss this dialog; it stays showing.
        failed.onBackPressed();
        phone.step(200);
        assertTrue(failed.isShowing());
        // Retrying must fail once more with exactly one new toast and a new dialog, different from
        // the first.
        int toasts = ShadowToast.shownToastCount();
        failed.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AlertDialog again = waitForDialog(failed);
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        // The negative button quits: the loading screen finishes and nothing is left on top.
        again.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        phone.step(200);
        assertTrue(loading.isFinishing());
        assertNull(phone.top());
    }

    // ---- job 2: locating; job 8: new version ----

    @Test
    public void fixInHangzhouChoosesItShowsEveryTabAndOffersNoUpgrade() throws Exception {
        // A fix in 杭州市 selects it with no list, shows both the guide and the notices tabs, and
        // after 2 s offers no upgrade dialog.
        MainActivity main = start(HANGZHOU);
        assertEquals("杭州市", text(main, R.id.tv_city_setting));
        assertEquals("杭州市", app().getCurrentCityName());
        assertEquals(View.VISIBLE, main.findViewById(R.id.item_guide).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.item_advusory).getVisibility());
        phone.step(2000);
        assertNull(shownDialog());
    }

    @Test
    public void fixInNingboHidesTheGuideTabAndOffersTheNewVersion() throws Exception {
        // A fix in 宁波市 selects it and hides the guide tab; this city's data offers version 1.1.
        MainActivity main = start(NINGBO);
        assertEquals("宁波市", text(main, R.id.tv_city_setting));
        assertEquals(View.GONE, main.findViewById(R.id.item_guide).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.item_advusory).getVisibility());
        AlertDialog upgrade = waitForDialog(null);
        assertTrue(texts(upgrade).containsAll(Arrays.asList("发现新版本", "新版本 1.1 已发布，建议升级。")));
        // The positive button must open the download page from the stub server with an ACTION_VIEW
        // intent.
        upgrade.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent open = shadowOf(phone.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("http://city.example:9001/files/download.html", open.getDataString());
    }

    @Test
    public void noFixListsTheCitiesUnderCannotLocate() throws Exception {
        // Null coordinates mean no fix at all; the list dialog then starts with the cannot-locate
        // header.
        assertEquals(Arrays.asList("无法定位到您的城市，请在以下列表中选择", "杭州市", "宁波市"),
                texts(cityListAtStart(null, null)));
    }

    @Test
    public void fixInAPlaceWithoutServiceListsTheCitiesUnderNotYetOpen() throws Exception {
        // A fix outside both served cities gets the not-yet-open header, followed by the same two
        // cities.
        assertEquals(Arrays.asList("您所在的城市暂未开通数据，请在以下列表中选择", "杭州市", "宁波市"),
                texts(cityListAtStart(31.2304, 121.4737)));
    }

    /** The city server answers one city (the stub server's first) and nothing else. */
    @Test
    public void aSingleServiceCityIsChosenWithoutAList() throws Exception {
        StubServer.stop();
        // The stub server is stopped first so this server can take the loopback port 9001 the app
        // calls.
        oneCity = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 9001), 0);
        // The handler reads the stub's cities.json resource and answers with ResultCode OK and a
        // ResultData array holding only the first city.
        oneCity.createContext("/getcityinfos", exchange -> {
            JsonArray cities = new Gson().fromJson(new InputStreamReader(getClass().getClassLoader()
                    .getResourceAsStream("stubserver/cities.json"), StandardCharsets.UTF_8),
                    JsonObject.class).getAsJsonArray("cities");
            JsonObject body = new JsonObject();
            body.addProperty("ResultCode", "OK");
            body.add("ResultData", new JsonArray());
            body.getAsJsonArray("ResultData").add(cities.get(0));
            byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
            // The content length is the UTF-8 byte count, not the string length, since the body
            // holds Chinese text.
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        oneCity.start();
        // With no fix and only one city offered, the app must choose that city by itself and show
        // no dialog.
        phone.gps(null, null).launchApp();
        MainActivity main = phone.waitFor(MainActivity.class, 20000);
        assertTrue(phone.until(() -> app().getCurrentCity() != null, 20000));
        phone.step(1000);
        assertEquals("杭州市", text(main, R.id.tv_city_setting));
        assertNull(shownDialog());
    }

    // ---- job 3: changing city (issue 8 item 1) ----

    @Test
    public void cityLabelListsTheCitiesAndChoosingOneSwitchesMapStationsAndTabs() throws Exception {
        MainActivity main = start(HANGZHOU);
        // The city label must open a list dialog of the two cities; row 1 is 宁波市.
        phone.tap(main.findViewById(R.id.tv_city_setting));
        AlertDialog list = shownDialog();
        assertNotNull("the city label opens no list", list);
        assertEquals(Arrays.asList("杭州市", "宁波市"), texts(list));
        phone.tapRow(list.getListView(), 1);
        // After the switch the station markers are 宁波市's, and the camera centre lies within 100 m
        // of NINGBO.
        assertTrue(phone.until(() -> titles(main).contains("天一广场"), 10000));
        assertFalse(titles(main).contains("武林广场"));
        assertEquals("宁波市", text(main, R.id.tv_city_setting));
        assertEquals("宁波市", app().getCurrentCityName());
        assertTrue(AMapUtils.calculateLineDistance(map(main).getMap().getCameraPosition().target, NINGBO) < 100);
        assertEquals(View.GONE, main.findViewById(R.id.item_guide).getVisibility());
        // The notices tab must show the chosen city's announcement.
        phone.tap(main.findViewById(R.id.item_advusory));
        assertTrue(phone.until(() -> PhoneHost.find(main.getWindow().getDecorView(), "[公告] 环城公交发车间隔调整") != null, 10000));
    }

    // ---- job 4: nearby stations ----

    @Test
    public void stationsWithinTheRadiusAreMarkedAndTheNearestIsPicked() throws Exception {
        MainActivity main = start(HANGZHOU);
        // The nearest station becomes current and the all-lines button shows. Stations within the
        // radius are marked, and 曙光路 lies outside it.
        assertTrue(phone.until(() -> "武林广场".equals(text(main, R.id.tv_station_current)), 10000));
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_all_bus_line).getVisibility());
        assertTrue(titles(main).containsAll(Arrays.asList("武林广场", "凤起路口", "环城北路", "浙大路口")));
        assertFalse(titles(main).contains("曙光路"));
    }

    @Test
    public void stationsAreLookedUpAgainOnceEach500mMoved() throws Exception {
        MainActivity main = start(HANGZHOU);
        assertTrue(phone.until(() -> "武林广场".equals(text(main, R.id.tv_station_current)), 10000));
        // The new fix is about 400 m south and 1.4 km west, roughly 1.5 km away, so stations are
        // looked up again.
        phone.gps(30.2705, 120.1402);
        assertTrue(phone.until(() -> titles(main).contains("黄龙洞") && !titles(main).contains("武林广场"), 10000));
        List<Marker> near = PhoneHost.markers(map(main));
        // Standing still for 7 s must not redraw: the marker list keeps the very same Marker
        // objects.
        phone.step(7000);
        assertEquals(near, PhoneHost.markers(map(main)));
    }

    // ---- job 5: station pick ----

    @Test
    public void pickedStationListsThreeLinesRefreshesEvery30sAndOpensAllLines() throws Exception {
        MainActivity main = start(HANGZHOU);
        // The picked station shows three line cards at first.
        assertTrue(phone.until(() -> intro(main).getChildCount() > 0, 10000));
        assertEquals(3, intro(main).getChildCount());
        assertTrue(PhoneHost.texts(intro(main)).containsAll(Arrays.asList("1路", "体育场路口", "浙大路口")));
        View shown = intro(main).getChildAt(0);
        // After 30 s the first card must be replaced by a new view within 2 s, which shows the
        // periodic refresh.
        phone.step(30000);
        assertTrue(phone.until(() -> intro(main).getChildAt(0) != shown, 2000));
        // Tapping another station's marker makes it current and shows its lines, including 夜5路.
        phone.tapMarker(map(main), "凤起路口");
        assertTrue(phone.until(() -> "凤起路口".equals(text(main, R.id.tv_station_current)), 10000));
        assertTrue(phone.until(() -> PhoneHost.texts(intro(main)).contains("夜5路"), 10000));
        phone.tap(main.findViewById(R.id.tv_all_bus_line));
        AllBusLineActivity all = phone.waitFor(AllBusLineActivity.class, 5000);
        // The all-lines screen receives the current station's name in the "busstation" extra.
        assertEquals("凤起路口", all.getIntent().getStringExtra("busstation"));
    }

    // ---- job 6: panel line detail ----

    @Test
    public void lineCardShowsArrivalsCollectAndLineLinkAndBackClosesItFirst() throws Exception {
        MainActivity main = start(HANGZHOU);
        assertTrue(phone.until(() -> intro(main).getChildCount() > 0, 10000));
        phone.step(500);
        // The short pause lets the cards finish laying out before the first one is tapped.
        phone.tap(intro(main).findViewById(R.id.main_bus_intro));
        ViewGroup detail = main.findViewById(R.id.layout_bus_list_info);
        // The opened detail panel must show an arrival in minutes and a stop count with distance
        // to one decimal in kilometres.
        assertTrue(phone.until(() -> PhoneHost.texts(detail).stream().anyMatch(t -> t.matches("约\\d+分钟")), 10000));
        assertTrue(PhoneHost.texts(detail).stream().anyMatch(t -> t.matches("\\d+站/\\d+\\.\\d公里")));
        phone.tap(detail.findViewById(R.id.line_info_collect_btn));
        List<CollectionEntity> saved = app().getCollectDao().loadAll();
        assertEquals(1, saved.size());
        assertEquals("0571", saved.get(0).getCityCode());
        assertEquals(101, saved.get(0).getLineId());
        phone.tap(detail.findViewById(R.id.line_info_collect_btn));
        assertTrue(app().getCollectDao().loadAll().isEmpty());
        phone.tap(detail.findViewById(R.id.layout_info));
        assertEquals(101, phone.waitFor(BusStationInfoActivity.class, 5000).getIntent().getIntExtra("lineId", 0));
        phone.back();
        phone.waitFor(MainActivity.class, 5000);
        // Back closes the detail panel first and shows the cards again while the main screen stays
        // open; only the next back finishes it.
        phone.back();
        assertEquals(View.GONE, detail.getVisibility());
        assertEquals(View.VISIBLE, intro(main).getVisibility());
        assertFalse(main.isFinishing());
        phone.back();
        assertTrue(main.isFinishing());
    }

    // ---- job 7: long press; job 4: no station found ----

    @Test
    public void longPressPutsATackEntersRouteModeAndTheBackArrowLeavesIt() throws Exception {
        MainActivity main = start(HANGZHOU);
        assertTrue(phone.until(() -> "武林广场".equals(text(main, R.id.tv_station_current)), 10000));
        // A 1000 ms press moves the fix: stations near the new point show, along with an untitled
        // marker for the tack.
        phone.touchMap(map(main), new LatLng(30.2626, 120.1583), 1000);
        assertTrue(phone.until(() -> titles(main).contains("庆春路口"), 10000));
        assertTrue(titles(main).contains(null));
        // In route mode the top bar and collect button hide and the back arrow shows.
        assertEquals(View.GONE, main.findViewById(R.id.rl_top_layout).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.main_collect_btn).getVisibility());
        assertTrue(main.findViewById(R.id.iv_route_back).isShown());
        // A second long press far from any station reports that none was found, hides the
        // all-lines button and leaves only the tack.
        phone.touchMap(map(main), new LatLng(30.27, 120.07), 1000);
        assertTrue(phone.until(() -> "请选择站点，长按地图切换定位".equals(text(main, R.id.tv_station_current)), 10000));
        assertEquals(View.GONE, main.findViewById(R.id.tv_all_bus_line).getVisibility());
        assertEquals(Arrays.asList((String) null), titles(main));
        // The back arrow removes the tack and restores the top bar.
        phone.tap(main.findViewById(R.id.iv_route_back));
        assertFalse(titles(main).contains(null));
        assertTrue(main.findViewById(R.id.rl_top_layout).isShown());
        assertEquals(View.GONE, main.findViewById(R.id.iv_route_back).getVisibility());
    }

    // ---- job 9: search and collect buttons ----

    @Test
    public void searchAndCollectButtonsOpenTheirScreens() throws Exception {
        MainActivity main = start(HANGZHOU);
        // The search button opens the search screen, back returns to main, and the collect button
        // opens the collected list.
        phone.tap(main.findViewById(R.id.tv_search));
        phone.waitFor(SearchActivity.class, 5000);
        phone.back();
        phone.waitFor(MainActivity.class, 5000);
        phone.tap(main.findViewById(R.id.main_collect_btn));
        phone.waitFor(CollectLineListActivity.class, 5000);
    }

    // ---- helpers: what the user sees and does ----

    private MainActivity start(LatLng fix) throws Exception {
        // startToMain takes a plain latitude and longitude; the cast holds because the main screen
        // is the one started.
        return (MainActivity) phone.startToMain(fix.latitude, fix.longitude);
    }

    private static MobileBusApplication app() {
        return MobileBusApplication.getContext();
    }

    private static ViewGroup intro(Activity main) {
        return main.findViewById(R.id.layout_bus_list_intro);
    }

    /** The newest alert on screen (the app's progress dialogs aside). */
    private static AlertDialog shownDialog() {
        // Searches from the newest dialog down and returns the first AlertDialog still showing, or
        // null.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i) instanceof AlertDialog && shown.get(i).isShowing()) {
                return (AlertDialog) shown.get(i);
            }
        }
        return null;
    }

    private static List<String> texts(Dialog dialog) {
        return PhoneHost.texts(dialog.getWindow().getDecorView());
    }

    /**
     * Launches with the given fix, possibly null, waits for the main screen, and returns the first
     * alert dialog shown after that.
     */
    private AlertDialog cityListAtStart(Double lat, Double lon) throws Exception {
        phone.gps(lat, lon).launchApp();
        phone.waitFor(MainActivity.class, 20000);
        return waitForDialog(null);
    }

    private AlertDialog waitForDialog(Dialog other) throws Exception {
        // Waits up to 20 s for a showing alert that is not the given one; null accepts any alert.
        assertTrue(phone.until(() -> shownDialog() != null && shownDialog() != other, 20000));
        return shownDialog();
    }

    private static MapView map(Activity main) {
        return main.findViewById(R.id.mapview);
    }

    /**
     * Titles come in drawn order and may hold null for untitled markers and repeats.
     */
    private static List<String> titles(Activity main) {
        return PhoneHost.markerTitles(map(main));
    }
}
