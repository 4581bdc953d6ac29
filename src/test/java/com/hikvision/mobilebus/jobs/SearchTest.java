/*
 * Robolectric tests that drive the app's search screen through PhoneHost, with a StubServer on
 * port 9001 answering every request. They cover keyword results for lines and stations, the "more"
 * expansion, the blank and no-match cases, opening a result, and the search history kept in the
 * application's MapSearchDao. Each test reaches search from the main screen, and most of them wait
 * with PhoneHost.until polling rather than assuming a reply has already arrived.
 */
package com.hikvision.mobilebus.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.hikvision.mobilebus.MobileBusApplication;
import com.hikvision.mobilebus.PhoneHost;
import com.hikvision.mobilebus.R;
import com.hikvision.mobilebus.activity.AllBusLineActivity;
import com.hikvision.mobilebus.activity.BusStationInfoActivity;
import com.hikvision.mobilebus.activity.MainActivity;
import com.hikvision.mobilebus.activity.SearchActivity;
import com.hikvision.mobilebus.greendao.MapSearch;
import com.hikvision.mobilebus.greendao.MapSearchDao;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

/** Issue 11: search lines and stations, open a result, the city's search history. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    /**
     * JUnit 4 builds a new test instance for each test, so each test gets its own PhoneHost, and
     * tearDown closes it.
     */
    private final PhoneHost phone = new PhoneHost();

    @Before
    public void server() {
        // Started before every test, so each search and line request made during a test reaches
        // the stub.
        StubServer.start(9001);
    }

    @After
    public void stopServer() {
        phone.close();
        StubServer.stop();
    }

    /** From the main screen of 杭州市, the user taps the search field. */
    private SearchActivity openSearch() throws Exception {
        Activity main = phone.startToMain(30.2741, 120.1551);
        phone.tap(main.findViewById(R.id.tv_search));
        return phone.waitFor(SearchActivity.class, 10000);
    }

    /** Searches and waits until the line list shows the first expected row. */
    private void searchFor(SearchActivity search, String keyword, String firstLine) throws Exception {
        phone.search(search.findViewById(R.id.et_search), keyword);
        // The condition is re-read on each poll for up to 15000 ms. Requiring the expected first
        // row, not just any rows, lets the wait end only once the list holds the wanted result.
        assertTrue(phone.until(() -> !rows(search, R.id.lv_line).isEmpty()
                && rows(search, R.id.lv_line).get(0).equals(firstLine), 15000));
    }

    private static List<String> rows(Activity activity, int list) {
        return PhoneHost.texts(activity.findViewById(list));
    }

    private static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).isShown();
    }

    private static MapSearchDao history() {
        return MobileBusApplication.getContext().getMapSearchDao();
    }

    @Test
    public void keywordListsThreeLinesThenAllOnMoreAndTheStations() throws Exception {
        SearchActivity search = openSearch();

        searchFor(search, "路", "1路");
        assertEquals(Arrays.asList("1路", "K12路", "环线1路"), rows(search, R.id.lv_line));
        assertTrue(shown(search, R.id.tv_bus_more));
        assertTrue(!shown(search, R.id.layout_history));
        List<String> stations = rows(search, R.id.lv_station);
        // The stations list is checked by count and membership only, since its order is not
        // asserted.
        assertEquals(9, stations.size());
        assertTrue(stations.containsAll(Arrays.asList("凤起路口", "环城北路", "浙大路口", "保俶路")));

        // Two lines: the results replace the last ones and "more" hides.
        searchFor(search, "1路", "1路");
        assertEquals(Arrays.asList("1路", "环线1路"), rows(search, R.id.lv_line));
        assertTrue(!shown(search, R.id.tv_bus_more));

        searchFor(search, "路", "1路");
        assertEquals(3, rows(search, R.id.lv_line).size());
        // The "more" control is found by its visible text in the whole window, not by id.
        phone.tap(PhoneHost.find(search.getWindow().getDecorView(), "查看更多线路"));
        assertTrue(phone.until(() -> rows(search, R.id.lv_line).size() == 4, 5000));
        assertEquals(Arrays.asList("1路", "K12路", "环线1路", "夜5路"), rows(search, R.id.lv_line));
        assertTrue(!shown(search, R.id.tv_bus_more));
    }

    @Test
    public void blankKeywordToastsAndSendsNothingAndNoMatchListsNothing() throws Exception {
        SearchActivity search = openSearch();
        // ShadowDialog keeps every dialog shown so far, so the checks below compare against this
        // starting count instead of zero.
        int dialogs = ShadowDialog.getShownDialogs().size();

        phone.search(search.findViewById(R.id.et_search), "   ");
        // Lets two seconds of pending work run, so that a request, had one been sent, would have
        // shown its dialog before the count is compared.
        phone.step(2000);
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        assertTrue(shown(search, R.id.layout_history));
        assertTrue(!shown(search, R.id.scrollView_search));
        assertEquals("no request, so no progress dialog", dialogs, ShadowDialog.getShownDialogs().size());

        // The stub's failure answer: the request is sent, its dialog goes, nothing is listed.
        phone.search(search.findViewById(R.id.et_search), "xyz");
        assertTrue(shown(search, R.id.scrollView_search));
        // The count rising proves the "xyz" search did send a request.
        assertTrue(phone.until(() -> ShadowDialog.getShownDialogs().size() > dialogs, 5000));
        // The latest dialog closing marks that the stub's failure answer has been handled, and
        // only then are the empty lists checked.
        assertTrue(phone.until(() -> !ShadowDialog.getLatestDialog().isShowing(), 15000));
        assertTrue(rows(search, R.id.lv_line).isEmpty());
        assertTrue(rows(search, R.id.lv_station).isEmpty());
        assertTrue(!shown(search, R.id.tv_bus_more));
        // A failed search leaves the user on the search screen, still open.
        assertTrue(search == phone.top() && !search.isFinishing());
    }

    @Test
    public void openingALineRecordsItOnceAndOpensItsLineAndAStationItsLines() throws Exception {
        SearchActivity search = openSearch();
        searchFor(search, "路", "1路");

        // 环线1路 is a loop (symmetry 0): direction 3.
        phone.tapRow(search.findViewById(R.id.lv_line), 2);
        BusStationInfoActivity line = phone.waitFor(BusStationInfoActivity.class, 10000);
        // Row 2 of the earlier "路" results is 环线1路, which carries line id 103.
        assertEquals(103, line.getIntent().getIntExtra("lineId", 0));
        assertEquals(3, line.getIntent().getIntExtra("direction", 0));
        List<MapSearch> saved = history().loadAll();
        assertEquals(1, saved.size());
        MapSearch loop = saved.get(0);
        assertEquals("环线1路", loop.getKey());
        assertEquals("杭州市", loop.getCityName());
        assertEquals(103, loop.getLineId());
        long first = loop.getTimestamp();
        phone.back();
        phone.waitFor(SearchActivity.class, 5000);

        // Searched again: still one row, its time refreshed.
        phone.tapRow(search.findViewById(R.id.lv_line), 2);
        phone.waitFor(BusStationInfoActivity.class, 10000);
        saved = history().loadAll();
        assertEquals(1, saved.size());
        assertTrue(saved.get(0).getTimestamp() > first);
        phone.back();
        phone.waitFor(SearchActivity.class, 5000);

        // 1路 runs both ways (symmetry 1): direction 1, a second row.
        phone.tapRow(search.findViewById(R.id.lv_line), 0);
        line = phone.waitFor(BusStationInfoActivity.class, 10000);
        assertEquals(101, line.getIntent().getIntExtra("lineId", 0));
        assertEquals(1, line.getIntent().getIntExtra("direction", 0));
        // A different line adds a second row, so history now holds two rows.
        assertEquals(2, history().loadAll().size());
        phone.back();
        phone.waitFor(SearchActivity.class, 5000);

        // The station's position is looked up by text because the station order is never fixed.
        int at = rows(search, R.id.lv_station).indexOf("凤起路口");
        phone.tapRow(search.findViewById(R.id.lv_station), at);
        AllBusLineActivity lines = phone.waitFor(AllBusLineActivity.class, 10000);
        assertEquals("凤起路口", lines.getIntent().getStringExtra("busstation"));
        assertTrue(PhoneHost.texts(lines.getWindow().getDecorView()).contains("凤起路口"));
        // Opening a station leaves the history unchanged at the two line rows.
        assertEquals(2, history().loadAll().size());
    }

    @Test
    public void historyShowsNewestTwentyOfTheCityOpensALineClearsAndCancelCloses() throws Exception {
        Activity main = phone.startToMain(30.2741, 120.1551);
        // Seeds 21 rows, 线路0 to 线路20, whose last constructor argument rises with i.
        for (int i = 0; i < 21; i++) {
            history().insert(new MapSearch(null, "线路" + i, 900 + i, 1, "杭州市", 1, i));
        }
        history().insert(new MapSearch(null, "环线1路", 103, 0, "杭州市", 1, 100));
        history().insert(new MapSearch(null, "2路", 203, 0, "宁波市", 1, 200));
        phone.tap(main.findViewById(R.id.tv_search));
        SearchActivity search = phone.waitFor(SearchActivity.class, 10000);

        assertTrue(phone.until(() -> !rows(search, R.id.lv_search_history).isEmpty(), 5000));
        ListView list = search.findViewById(R.id.lv_search_history);
        // The city has 22 rows (21 plus 环线1路), but only 20 are listed, so the two lowest, 线路0 and
        // 线路1, are left out. The 宁波市 row is not counted.
        assertEquals(20, list.getAdapter().getCount());
        assertEquals("环线1路", rows(search, R.id.lv_search_history).get(0));
        assertEquals("线路20", rows(search, R.id.lv_search_history).get(1));

        phone.tapRow(search.findViewById(R.id.lv_search_history), 0);
        BusStationInfoActivity line = phone.waitFor(BusStationInfoActivity.class, 10000);
        assertEquals(103, line.getIntent().getIntExtra("lineId", 0));
        // Opening 环线1路 from history gives the same id and loop direction as opening it from
        // search.
        assertEquals(3, line.getIntent().getIntExtra("direction", 0));
        phone.back();
        phone.waitFor(SearchActivity.class, 5000);

        phone.tap(search.findViewById(R.id.tv_clear_history));
        // Checked without waiting, so clearing empties the adapter synchronously.
        assertEquals(0, list.getAdapter().getCount());
        assertTrue(rows(search, R.id.lv_search_history).isEmpty());
        // A count of zero covers the 宁波市 row too, so clearing removes rows of every city, not only
        // the shown ones.
        assertEquals(0, history().count());

        phone.tap(search.findViewById(R.id.tv_cancel));
        phone.waitFor(MainActivity.class, 5000);
        // Cancel finishes the search screen and returns to MainActivity.
        assertTrue(search.isFinishing());
    }
}
