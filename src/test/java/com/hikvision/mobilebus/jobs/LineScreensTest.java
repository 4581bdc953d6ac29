/*
 * Tests the station's all-lines screen, the single-line screen with its stop list, arrivals, map
 * and refreshing, collecting lines into the local database, and the arrival alarm, each from app
 * start against the stub server. Tests reach the screens as a user does through allLines, then
 * card, then lineScreen, and read them back through view searches such as views, stops, row,
 * arrivals and titles. Collected lines are checked both on screen and in the app's collection
 * table. The fixed screen size in @Config keeps the set of laid-out list rows the same from run to
 * run, which stops and row depend on.
 */
package com.hikvision.mobilebus.jobs;

import static com.hikvision.mobilebus.PhoneHost.field;
import static com.hikvision.mobilebus.PhoneHost.markers;
import static com.hikvision.mobilebus.PhoneHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Vibrator;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.hikvision.mobilebus.MobileBusApplication;
import com.hikvision.mobilebus.PhoneHost;
import com.hikvision.mobilebus.R;
import com.hikvision.mobilebus.activity.AlarmActivity;
import com.hikvision.mobilebus.activity.AllBusLineActivity;
import com.hikvision.mobilebus.activity.BusStationInfoActivity;
import com.hikvision.mobilebus.activity.CollectLineListActivity;
import com.hikvision.mobilebus.activity.MainActivity;
import com.hikvision.mobilebus.greendao.CollectionEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;

import stubserver.StubServer;

/** Issue 10: all lines at a station, the line screen, collecting, the arrival alarm. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class LineScreensTest {
    /**
     * Created per test; stop closes it before shutting the stub server down.
     */
    private final PhoneHost phone = new PhoneHost();

    @Before
    public void server() {
        StubServer.start(9001);
    }

    @After
    public void stop() {
        phone.close();
        StubServer.stop();
    }

    @Test
    public void allLinesAtStationPagedByDirectionRefreshOnceAndOpenLine() throws Exception {
        // Starts with a fix near 武林广场; allLines waits until the main screen picks that station and
        // at least one line card is drawn.
        AllBusLineActivity all = allLines(30.2741, 120.1551, "武林广场");
        assertEquals("武林广场", text(all, R.id.tv_title));
        ViewGroup list = all.findViewById(R.id.layout_bus_list_intro);
        // Four line entries at the station. The first is a ViewPager with two pages, one per
        // direction, and its visible card lists name, next stop, minutes and stops.
        assertEquals(4, list.getChildCount());
        View first = list.getChildAt(0);
        assertEquals(2, ((ViewPager) first).getAdapter().getCount());
        assertEquals(Arrays.asList("1路", "下一站 ", "体育场路口", "3", "分钟", "-", "站"),
                PhoneHost.texts(card(all, "1路", "体育场路口")));

        // On this screen the collect button's id is reused for a refresh; the wait below passes
        // once the first child is replaced by a new view or the count changes.
        phone.tap(all.findViewById(R.id.detail_collect_btn));
        assertTrue(phone.until(() -> list.getChildAt(0) != first || list.getChildCount() != 4, 5000));
        // After the refresh the list must again hold exactly four entries, so refreshing rebuilds
        // the same content instead of adding to it.
        assertEquals(4, list.getChildCount());

        ((ViewPager) list.getChildAt(0)).setCurrentItem(1);
        // Turning the first pager to page 1 shows the other direction, whose card has 浙大路口 as its
        // next stop.
        phone.step(500);
        phone.tap(card(all, "1路", "浙大路口"));
        BusStationInfoActivity line = lineScreen();
        // The line screen opens in the direction of the card tapped, so the first stop is 西湖文化广场,
        // and the station the user came from stays marked.
        assertEquals("西湖文化广场", stops(line).get(0));
        assertTrue(row(line, "武林广场").findViewById(R.id.iv_bus_station_select).isShown());
    }

    @Test
    public void lineScreenStopsArrivalsMapRefreshDirectionAndBack() throws Exception {
        AllBusLineActivity all = allLines(30.2741, 120.1551, "武林广场");
        phone.tap(card(all, "1路", "体育场路口"));
        BusStationInfoActivity line = lineScreen();
        // Title, first bus and last bus times come from the line data.
        assertEquals(Arrays.asList("1路", "06:00", "22:00"), Arrays.asList(text(line, R.id.tv_title),
                text(line, R.id.tv_bus_start_time), text(line, R.id.tv_bus_end_time)));
        assertEquals(Arrays.asList("曙光路", "浙大路口", "武林广场", "体育场路口", "中山北路", "西湖文化广场"),
                stops(line));
        // Start, middle and end stops use different circle drawables, compared by the resource
        // each drawable was created from.
        assertEquals(R.drawable.ic_bus_station_start, icon(row(line, "曙光路")));
        assertEquals(R.drawable.ic_bus_cicrle, icon(row(line, "武林广场")));
        assertEquals(R.drawable.ic_bus_station_end, icon(row(line, "西湖文化广场")));
        // Bus 1 stands at stop 1, bus 2 has left stop 2.
        assertTrue(row(line, "曙光路").findViewById(R.id.iv_bus_location_stop).isShown());
        assertTrue(row(line, "浙大路口").findViewById(R.id.iv_bus_location_on_road).isShown());
        assertFalse(row(line, "武林广场").findViewById(R.id.iv_bus_location_stop).isShown()
                || row(line, "武林广场").findViewById(R.id.iv_bus_location_on_road).isShown());
        // The selected-station mark sits on the station the screen was opened from, and the
        // arrivals card must follow it.
        assertTrue(row(line, "武林广场").findViewById(R.id.iv_bus_station_select).isShown());
        assertTrue(phone.until(() -> "武林广场".equals(text(line, R.id.tv_current_station)), 10000));
        // Minutes: 3 a stop, less the part of a minute gone (1 when "HH:mm" falls after midnight).
        assertTrue(arrivals(line).matches("第1班约[123]分钟1站/1\\.1公里第2班约[156]分钟2站/1\\.9公里"));

        // Tapping another stop's content moves the arrivals card to that stop, with larger stop
        // counts and distances.
        phone.tap(row(line, "体育场路口").findViewById(R.id.content_station_info));
        assertTrue(phone.until(() -> "体育场路口".equals(text(line, R.id.tv_current_station)), 10000));
        assertTrue(arrivals(line).matches("第1班约[156]分钟2站/1\\.5公里第2班约[189]分钟3站/2\\.3公里"));

        // Refresh clears the map and loads it again.
        List<Marker> before = markers(map(line));
        line.findViewById(R.id.layout_refresh).performClick();
        // Straight after the click the markers must already be gone, before any reload has had
        // time to arrive.
        assertTrue(markers(map(line)).isEmpty());
        // Eight distinct titles with no Marker object from before means the map was drawn again
        // from scratch, not kept.
        assertTrue(phone.until(() -> titles(line).size() == 8 && Collections.disjoint(markers(map(line)), before), 5000));

        // Changing direction twice must bring back the original order, starting at 曙光路.
        phone.tap(line.findViewById(R.id.layout_change_direction));
        assertTrue(phone.until(() -> "西湖文化广场".equals(stops(line).get(0)), 10000));
        phone.tap(line.findViewById(R.id.layout_change_direction));
        assertTrue(phone.until(() -> "曙光路".equals(stops(line).get(0)), 10000));

        // The map mode shows the map and hides the list. Eight markers are six stations plus two
        // buses, drawn stations first in stop order.
        phone.tap(line.findViewById(R.id.iv_show_map));
        assertTrue(line.findViewById(R.id.mapview).isShown());
        assertFalse(line.findViewById(R.id.layout_list_info).isShown());
        assertTrue(phone.until(() -> titles(line).size() == 8, 10000));
        assertEquals(Arrays.asList("station_曙光路", "station_浙大路口", "station_武林广场", "station_体育场路口",
                "station_中山北路", "station_西湖文化广场", "bus_V010101", "bus_V010102"), titles(line));
        // The polyline list is read by reflection from the map object; there must be one line
        // through all six stops.
        List<?> lines = (List<?>) field(map(line).getMap(), "mPolylines");
        assertEquals(1, lines.size());
        assertEquals(6, ((List<?>) field(lines.get(0), "points")).size());

        // Tapping a bus marker opens the bus card with that vehicle's plate number.
        phone.tapMarker(map(line), "bus_V010102");
        assertTrue(phone.until(() -> line.findViewById(R.id.layout_bus).isShown(), 5000));
        assertEquals("浙A·B0102", text(line, R.id.tv_bus_number));

        // Every 10 s the screen loads the line again.
        List<Marker> shown = markers(map(line));
        // The 12 s wait gives 2 s of slack over the 10 s reload period.
        assertTrue(phone.until(() -> titles(line).size() == 8 && Collections.disjoint(markers(map(line)), shown), 12000));

        // The first back closes the bus card and leaves the screen open.
        phone.back();
        assertFalse(line.findViewById(R.id.cardview_bus_info).isShown());
        assertFalse(line.isFinishing());

        // The map's own buttons: refresh, change direction, and back to the list.
        List<Marker> drawn = markers(map(line));
        // The map's own refresh must redraw with new marker objects too, and its direction button
        // must put the other end's station first.
        phone.tap(line.findViewById(R.id.iv_map_refresh));
        assertTrue(phone.until(() -> titles(line).size() == 8 && Collections.disjoint(markers(map(line)), drawn), 5000));
        phone.tap(line.findViewById(R.id.iv_map_change_direction));
        assertTrue(phone.until(() -> titles(line).indexOf("station_西湖文化广场") == 0, 10000));
        phone.tap(line.findViewById(R.id.iv_map_back));
        assertTrue(line.findViewById(R.id.layout_list_info).isShown());
        assertFalse(line.findViewById(R.id.mapview).isShown());
        // leave presses back until the screen is gone; the all-lines screen must then be on top
        // again.
        leave(line);
        phone.waitFor(AllBusLineActivity.class, 5000);
    }

    @Test
    public void collectingFollowsCityAndDirection() throws Exception {
        AllBusLineActivity all = allLines(30.2741, 120.1551, "武林广场");
        // With the server gone the line has no data, and collecting does nothing.
        StubServer.stop();
        phone.tap(card(all, "1路", "体育场路口"));
        // The line screen opens but cannot load, so waiting on lineScreen would time out; a fixed
        // 1 s step is used instead.
        BusStationInfoActivity offline = phone.waitFor(BusStationInfoActivity.class, 5000);
        phone.step(1000);
        phone.tap(offline.findViewById(R.id.detail_collect_btn));
        // With no line data, collecting must neither select the button nor write a row.
        assertFalse(offline.findViewById(R.id.detail_collect_btn).isSelected());
        assertEquals(0, MobileBusApplication.getContext().getCollectDao().count());
        leave(offline);
        // The server restarts on the same port before the same card is opened again.
        StubServer.start(9001);

        phone.tap(card(all, "1路", "体育场路口"));
        BusStationInfoActivity line = lineScreen();
        View collect = line.findViewById(R.id.detail_collect_btn);
        assertFalse(collect.isSelected());
        phone.tap(collect);
        // The toast names the line and the end station of the direction shown.
        assertEquals("收藏路线成功：1路 发往西湖文化广场", ShadowToast.getTextOfLatestToast());
        assertTrue(collect.isSelected());
        List<CollectionEntity> rows = MobileBusApplication.getContext().getCollectDao().loadAll();
        assertEquals(1, rows.size());
        CollectionEntity row = rows.get(0);
        // Line id and direction are ints, joined to "" so the whole row compares as one list of
        // strings. Direction 1 here is the direction opened from the card.
        assertEquals(Arrays.asList("0571", "杭州市", "101", "1", "1路", "西湖文化广场", "06:00", "22:00"),
                Arrays.asList(row.getCityCode(), row.getCityName(), "" + row.getLineId(), "" + row.getDirection(),
                        row.getLineName(), row.getEndStation(), row.getStartTime(), row.getEndTime()));

        // Collection is per direction: the other direction shows as not collected, and switching
        // back shows it collected again.
        phone.tap(line.findViewById(R.id.layout_change_direction));
        assertFalse(collect.isSelected());
        phone.tap(line.findViewById(R.id.layout_change_direction));
        assertTrue(collect.isSelected());
        phone.tap(collect);
        // Removing the collection deletes the row from the table.
        assertEquals("取消收藏成功", ShadowToast.getTextOfLatestToast());
        assertFalse(collect.isSelected());
        assertEquals(0, MobileBusApplication.getContext().getCollectDao().count());
        // Collects again, so the collected list checked later holds this line.
        phone.tap(collect);

        // A loop line keeps its direction 3, and with it the collected state.
        leave(line);
        // The loop line is collected first; changing its direction must keep the button selected
        // and must not reverse the stops, which still start at 武林广场.
        phone.tap(card(all, "环线1路", "凤起路口"));
        BusStationInfoActivity loop = lineScreen();
        assertEquals("环线1路", text(loop, R.id.tv_title));
        phone.tap(loop.findViewById(R.id.detail_collect_btn));
        phone.tap(loop.findViewById(R.id.layout_change_direction));
        assertTrue(loop.findViewById(R.id.detail_collect_btn).isSelected());
        assertTrue(phone.until(() -> markers(map(loop)).size() > 0, 5000));
        assertEquals("武林广场", stops(loop).get(0));

        leave(loop);
        // Back from the all-lines screen to the main screen, whose collect button opens the
        // collected list.
        phone.back();
        MainActivity main = phone.waitFor(MainActivity.class, 5000);
        phone.tap(main.findViewById(R.id.main_collect_btn));
        CollectLineListActivity collected = phone.waitFor(CollectLineListActivity.class, 5000);
        phone.step(500);
        RecyclerView list = collected.findViewById(R.id.bus_station_list);
        // Two rows: 1路 and the loop line. The first row shows the line, its end station, and first
        // and last bus times.
        assertEquals(2, list.getChildCount());
        assertEquals(Arrays.asList("1路", "开往 ", "西湖文化广场", "首班 ", "06:00", "末班 ", "22:00"),
                PhoneHost.texts(list.getChildAt(0)));
        phone.tap(list.getChildAt(0));
        // Opening the collected 1路 restores its saved direction, starting at 曙光路, with the button
        // already selected.
        BusStationInfoActivity opened = lineScreen();
        assertEquals("1路", text(opened, R.id.tv_title));
        assertEquals("曙光路", stops(opened).get(0));
        assertTrue(opened.findViewById(R.id.detail_collect_btn).isSelected());

        // In another city the list holds none of these lines.
        leave(opened);
        phone.back();
        phone.waitFor(MainActivity.class, 5000);
        // The city label opens a list dialog; the loop finds 宁波市's index by item text, so the test
        // does not rely on list order.
        phone.tap(main.findViewById(R.id.tv_city_setting));
        ListView cities = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        int ningbo = 0;
        while (!"宁波市".equals(cities.getAdapter().getItem(ningbo))) {
            ningbo++;
        }
        // performItemClick with the found index as both position and id selects the city as a tap
        // would.
        cities.performItemClick(cities.getChildAt(ningbo), ningbo, ningbo);
        assertTrue(phone.until(() -> "宁波市".equals(MobileBusApplication.getContext().getCurrentCityName()), 5000));
        // Switching to this city shows an upgrade dialog, which is dismissed with its negative
        // button before the collected list is opened.
        AlertDialog upgrade = (AlertDialog) ShadowDialog.getLatestDialog();
        upgrade.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        phone.step(500);
        phone.tap(main.findViewById(R.id.main_collect_btn));
        CollectLineListActivity other = phone.waitFor(CollectLineListActivity.class, 5000);
        phone.step(500);
        // Collections are filtered by city, so in 宁波市 none of the Hangzhou rows show.
        assertEquals(0, ((RecyclerView) other.findViewById(R.id.bus_station_list)).getChildCount());
    }

    @Test
    public void alarmOnArmedStopFiresOnceWithin100m() throws Exception {
        // At a stop that no bus of 1路 comes to, its card shows "-".
        AllBusLineActivity all = allLines(30.2800, 120.1660, "西湖文化广场");
        // At 西湖文化广场 only one line card appears, and with no bus coming its minutes and stops show
        // "-".
        assertEquals(1, ((ViewGroup) all.findViewById(R.id.layout_bus_list_intro)).getChildCount());
        assertEquals(Arrays.asList("1路", "下一站 ", "中山北路", "-", "分钟", "-", "站"),
                PhoneHost.texts(card(all, "1路", "中山北路")));
        phone.tap(card(all, "1路", "中山北路"));
        BusStationInfoActivity line = lineScreen();

        // Arming and then disarming a stop must toggle its bell back off, so that stop must not
        // fire later.
        View off = row(line, "体育场路口").findViewById(R.id.iv_alarm);
        phone.tap(off);
        assertTrue(off.isSelected());
        phone.tap(off);
        assertFalse(off.isSelected());
        // Only 中山北路 stays armed; it is the stop the GPS steps below approach.
        View bell = row(line, "中山北路").findViewById(R.id.iv_alarm);
        phone.tap(bell);
        assertTrue(bell.isSelected());

        // The test reads notifications through the app's own NotificationManager so the shadow
        // counts what the app posted.
        NotificationManager manager = phone.app.getSystemService(NotificationManager.class);
        phone.gps(30.2778, 120.1592).step(4000);           // the disarmed stop
        phone.gps(30.2768 + 0.00135, 120.1651).step(4000); // 150 m from the armed one
        // At 150 m nothing fires: the line screen stays on top and no notification exists.
        assertTrue(phone.top() instanceof BusStationInfoActivity);
        assertEquals(0, shadowOf(manager).size());

        // Moving to 55 m must open the alarm screen within 10 s and post a notification titled
        // 到站提醒 for this stop.
        phone.gps(30.2768 + 0.0005, 120.1651);             // 55 m
        phone.waitFor(AlarmActivity.class, 10000);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("到站提醒", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("即将达到:中山北路", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(PhoneHost.texts(dialog.getWindow().getDecorView()).contains("即将达到:中山北路"));
        Vibrator vibrator = (Vibrator) phone.app.getSystemService(Context.VIBRATOR_SERVICE);
        // The vibrator shadow records the last vibration length; the alarm must vibrate for 500
        // ms.
        assertEquals(500, shadowOf(vibrator).getMilliseconds());

        // Confirming the dialog returns to the line screen.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        phone.waitFor(BusStationInfoActivity.class, 5000);
        manager.cancelAll();
        // The phone is still 55 m from the stop; after clearing notifications and 7 s more, none
        // is posted again, so the alarm fires once per arming.
        phone.step(7000);
        assertTrue(phone.top() instanceof BusStationInfoActivity);
        assertEquals(0, shadowOf(manager).size());
    }

    // ---- the user's way there, and what the screens show ----

    /** From the start with a fix at the station, main screen → 全部线路. */
    private AllBusLineActivity allLines(double lat, double lon, String station) throws Exception {
        // Waits up to 15 s for the main screen to pick the expected station and show the all-lines
        // button before tapping it.
        Activity main = phone.startToMain(lat, lon);
        View all = main.findViewById(R.id.tv_all_bus_line);
        assertTrue(phone.until(() -> station.equals(text(main, R.id.tv_station_current)) && all.isShown(), 15000));
        phone.tap(all);
        AllBusLineActivity screen = phone.waitFor(AllBusLineActivity.class, 5000);
        // The screen counts as loaded once any line card exists anywhere in its view tree.
        assertTrue(phone.until(() -> !views(screen.getWindow().getDecorView(), R.id.main_bus_intro).isEmpty(), 10000));
        return screen;
    }

    private BusStationInfoActivity lineScreen() throws Exception {
        // A line screen is ready only when it has at least one stop row and a non-empty title.
        BusStationInfoActivity line = phone.waitFor(BusStationInfoActivity.class, 5000);
        assertTrue(phone.until(() -> !stops(line).isEmpty() && !text(line, R.id.tv_title).isEmpty(), 10000));
        return line;
    }

    /** Back until the screen is left: each back closes the card if one opened again meanwhile. */
    private void leave(Activity screen) throws Exception {
        // At most five backs, 400 ms apart; the loop stops as soon as another screen is on top.
        for (int i = 0; i < 5 && phone.top() == screen; i++) {
            phone.back();
            phone.step(400);
        }
    }

    /** The card of this line whose next station is next. */
    private static View card(Activity a, String line, String next) {
        // Searches the whole window for line cards, including cards on pages a ViewPager keeps off
        // screen, and matches on line name and next stop.
        for (View card : views(a.getWindow().getDecorView(), R.id.main_bus_intro)) {
            if (line.equals(text(card, R.id.tv_bus_line_name)) && next.equals(text(card, R.id.tv_bus_line_to))) {
                return card;
            }
        }
        throw new AssertionError("no card " + line + " → " + next);
    }

    /**
     * Depth-first search collecting every view with this id, the root included, in tree order.
     */
    private static List<View> views(View view, int id) {
        List<View> out = new ArrayList<>();
        if (view.getId() == id) {
            out.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(views(((ViewGroup) view).getChildAt(i), id));
            }
        }
        return out;
    }

    /** The names of the stop rows laid out, top to bottom. */
    private static List<String> stops(Activity line) {
        // Children without a name view are skipped. Only rows the RecyclerView has laid out are
        // seen, so stops off screen are missing.
        List<String> out = new ArrayList<>();
        RecyclerView list = line.findViewById(R.id.bus_station_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_bus_station_name);
            if (name != null) {
                out.add(name.getText().toString());
            }
        }
        return out;
    }

    /**
     * Returns the first laid-out row whose stop name matches exactly, and fails the test if none
     * does.
     */
    private static View row(Activity line, String stop) {
        RecyclerView list = line.findViewById(R.id.bus_station_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_bus_station_name);
            if (name != null && stop.equals(name.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no stop row " + stop);
    }

    /**
     * Returns the resource id the circle drawable was inflated from, as recorded by the drawable's
     * shadow.
     */
    private static int icon(View row) {
        return shadowOf(((android.widget.ImageView) row.findViewById(R.id.view_circle)).getDrawable())
                .getCreatedFromResId();
    }

    /** The arrivals card's grid, as one text. */
    private static String arrivals(Activity line) {
        // Joins every text in the grid with no separator, which is the form the regular
        // expressions above match.
        return String.join("", PhoneHost.texts(line.findViewById(R.id.gridview_bus)));
    }

    private static MapView map(Activity line) {
        return line.findViewById(R.id.mapview);
    }

    /** The markers' titles, each once, in the order drawn. */
    private static List<String> titles(Activity line) {
        // The LinkedHashSet drops repeats while keeping first-drawn order, so a marker drawn twice
        // still counts once toward the eight.
        return new ArrayList<>(new LinkedHashSet<>(PhoneHost.markerTitles(map(line))));
    }
}
