/*
 * Robolectric tests that drive the app through PhoneHost against the stub server on port 9001,
 * from a GPS fix in 杭州市 up to the main screen. They check the advisory tab's news list and its
 * three kinds of detail, the line-station rows and the intents they start, the notice and summary
 * texts kept per city across a server outage and a city change, and the About pages. Each step
 * waits in simulated time, up to 10 s, for the screen it expects.
 */
package com.hikvision.mobilebus.jobs;

import static com.hikvision.mobilebus.PhoneHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.hikvision.mobilebus.PhoneHost;
import com.hikvision.mobilebus.R;
import com.hikvision.mobilebus.activity.AboutActivity;
import com.hikvision.mobilebus.activity.BusStationInfoActivity;
import com.hikvision.mobilebus.activity.MainActivity;
import com.hikvision.mobilebus.activity.WebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import stubserver.StubServer;

/** Issue 13: news, line stations, passenger notice and company summary, the "me" tab and About. */
@RunWith(RobolectricTestRunner.class)
public class AdvisoryTest {
    /**
     * JUnit builds a new test object per test method, so each test gets its own screen stack, GPS
     * fix and answered permission requests.
     */
    private final PhoneHost phone = new PhoneHost();

    @Before
    public void server() {
        // Started before any launch, because the app fetches city data as soon as it starts.
        StubServer.start(9001);
    }

    @After
    public void stopServer() {
        // Runs even after a failed test, so the next test starts with no screens and the port free
        // for a new server.
        phone.close();
        StubServer.stop();
    }

    /** The start in 杭州市, then the 资讯 tab with its news list shown. */
    private MainActivity advisory() throws Exception {
        MainActivity main = (MainActivity) phone.startToMain(30.2741, 120.1551);
        phone.tap(main.findViewById(R.id.item_advusory));
        ListView list = main.findViewById(R.id.lv_advisory);
        // The first news title showing proves the list was filled from the server, not only laid
        // out.
        assertTrue(phone.until(() -> PhoneHost.find(list, "[公告] 1路临时调整停靠站") != null, 10000));
        return main;
    }

    /** The user taps the advisory tab with this label. */
    private void tab(MainActivity main, String label) throws Exception {
        // The label's parent is tapped, not the label; if no shown tab carries the label, find
        // returns null and getParent throws.
        phone.tap((View) PhoneHost.find(main.findViewById(R.id.tab_layout), label).getParent());
    }

    @Test
    public void newsListAndBannerOfTheCityAndEachItemOpensItsDetailById() throws Exception {
        MainActivity main = advisory();
        ListView list = main.findViewById(R.id.lv_advisory);
        // The list row keeps a space after each full-width colon, while the detail screen below
        // joins author and time without one.
        assertEquals(Arrays.asList("[公告] 1路临时调整停靠站", "作者： 杭州公交", "发布时间： 2024-05-20 08:00"),
                PhoneHost.texts(list.getChildAt(0)));
        // getCount counts every adapter item, including rows not yet laid out.
        assertEquals(4, list.getCount());
        ImageView banner = main.findViewById(R.id.iv_pagebanner);
        // The banner counts as loaded only once a decoded bitmap is set, not a placeholder
        // drawable.
        assertTrue(phone.until(() -> banner.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) banner.getDrawable()).getBitmap() != null, 10000));

        // A text detail: title, author and time, and the text.
        list.performItemClick(list.getChildAt(0), 0, 0);
        // performItemClick only runs the listener; waitFor steps time until the system part of
        // PhoneHost has started the detail screen.
        WebViewActivity web = phone.waitFor(WebViewActivity.class, 10000);
        assertTrue(phone.until(() -> "1路临时调整停靠站".equals(text(web, R.id.tv_news_title)), 10000));
        assertEquals("作者：杭州公交 时间：2024-05-20 08:00", text(web, R.id.tv_author));
        assertEquals("因道路施工，1路在体育场路口站临时向北移动约50米停靠，施工结束后恢复。",
                text(web, R.id.tv_issue_detail));
        // A text detail keeps the web view hidden and shows the title, author and text instead.
        assertFalse(web.findViewById(R.id.webview).isShown());
        phone.tap(web.findViewById(R.id.tv_back));
        phone.waitFor(MainActivity.class, 10000);

        // An http detail loads in the web view.
        list.performItemClick(list.getChildAt(1), 1, 1);
        // Row 1 has an http detail, so the same activity loads that URL rather than showing text.
        WebViewActivity page = phone.waitFor(WebViewActivity.class, 10000);
        WebView webView = page.findViewById(R.id.webview);
        assertTrue(phone.until(() -> "http://city.example:9001/files/guide.html"
                .equals(shadowOf(webView).getLastLoadedUrl()), 10000));
        assertTrue(webView.isShown());
        assertFalse(page.findViewById(R.id.layout_detail).isShown());
        phone.tap(page.findViewById(R.id.tv_back));
        phone.waitFor(MainActivity.class, 10000);

        // An item without a detail: its title and author.
        list.setSelection(3);
        // getChildAt covers only laid-out rows, so the test waits until row 3 is on screen; tapRow
        // subtracts the first visible position.
        assertTrue(phone.until(() -> PhoneHost.find(list, "[新闻] 公交卡年审通知") != null, 10000));
        phone.tapRow(list, 3);
        WebViewActivity bare = phone.waitFor(WebViewActivity.class, 10000);
        assertTrue(phone.until(() -> "公交卡年审通知".equals(text(bare, R.id.tv_news_title)), 10000));
        // An item with no detail still opens the detail screen, with only its title and author
        // filled.
        assertEquals("作者：杭州公交 时间：2024-05-08 10:00", text(bare, R.id.tv_author));
    }

    @Test
    public void lineStationsShowEachLineWithItsDirectionsAndOpenTheLine() throws Exception {
        MainActivity main = advisory();
        tab(main, "线路站点");
        ListView list = main.findViewById(R.id.lv_advisory);
        // Waiting for a line name shows the list has switched from news rows to line rows.
        assertTrue(phone.until(() -> PhoneHost.find(list, "1路") != null, 10000));
        TextView line1 = PhoneHost.find(list, "1路");
        // Each row lists the line, then each direction's label and a comma-terminated station
        // list; here 下行 is 上行 reversed.
        assertEquals(Arrays.asList("1路", "上行", "曙光路,浙大路口,武林广场,体育场路口,中山北路,西湖文化广场,",
                "下行", "西湖文化广场,中山北路,体育场路口,武林广场,浙大路口,曙光路,"),
                PhoneHost.texts((View) line1.getParent()));

        // Two directions: direction 1.
        phone.tap(line1);
        BusStationInfoActivity line = phone.waitFor(BusStationInfoActivity.class, 10000);
        // getIntExtra returns 0 when the extra is missing, so a tap that sends no id or direction
        // fails here.
        assertEquals(101, line.getIntent().getIntExtra("lineId", 0));
        assertEquals(1, line.getIntent().getIntExtra("direction", 0));
        phone.tap(line.findViewById(R.id.tv_title));
        phone.waitFor(MainActivity.class, 10000);

        // One direction: direction 3.
        list.setSelection(3);
        assertTrue(phone.until(() -> PhoneHost.find(list, "夜5路") != null, 10000));
        TextView night = PhoneHost.find(list, "夜5路");
        assertEquals(Arrays.asList("夜5路", "单向", "黄龙洞,保俶路,浙大路口,武林广场,凤起路口,庆春路口,"),
                PhoneHost.texts((View) night.getParent()));
        phone.tap(night);
        line = phone.waitFor(BusStationInfoActivity.class, 10000);
        assertEquals(104, line.getIntent().getIntExtra("lineId", 0));
        // A one-way line is opened with direction 3, while each of the two ways of 1路 is a
        // separate direction.
        assertEquals(3, line.getIntent().getIntExtra("direction", 0));
    }

    @Test
    public void noticeAndSummaryShowTheCompanyTextsFetchedOncePerCity() throws Exception {
        MainActivity main = advisory();
        TextView content = main.findViewById(R.id.tv_content);
        // Text in tv_content means the company texts for the city have arrived.
        assertTrue(phone.until(() -> content.getText().length() > 0, 10000));
        // Fetched once for the city: the tabs show the texts with the server gone.
        StubServer.stop();
        tab(main, "乘客须知");
        assertEquals("请排队候车，先下后上；车辆行驶中请握好扶手；请勿携带易燃易爆物品乘车。", text(main, R.id.tv_content));
        // The text tabs hide the news and line list.
        assertFalse(main.findViewById(R.id.lv_advisory).isShown());
        tab(main, "公司简介");
        assertEquals("杭州公交集团负责市区公交线路的运营，线路覆盖主城各区，提供实时到站查询服务。",
                text(main, R.id.tv_content));

        // The user chooses 宁波市 on the map tab while the server is still gone. Back online, the
        // tabs show the news and texts of the new city, fetched when a tab asks for them.
        phone.tap(main.findViewById(R.id.item_map));
        phone.tap(main.findViewById(R.id.tv_city_setting));
        ListView cities = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The pause lets the dialog lay out its rows, because getChildAt(1) would be null before
        // that.
        phone.step(500);
        cities.performItemClick(cities.getChildAt(1), 1, 1);
        phone.step(500);
        // Restarted on the same port, so the app reaches it again at the address it already uses.
        StubServer.start(9001);
        phone.tap(main.findViewById(R.id.item_advusory));
        ListView list = main.findViewById(R.id.lv_advisory);
        tab(main, "线路站点");
        // The first argument prints the list's texts if the wait fails.
        assertTrue(PhoneHost.texts(list).toString(), phone.until(() -> PhoneHost.find(list, "1路") != null, 10000));
        tab(main, "新闻资讯");
        assertTrue(phone.until(() -> PhoneHost.find(list, "[公告] 环城公交发车间隔调整") != null, 10000));
        tab(main, "乘客须知");
        // A notice differing from 杭州市's proves the new city's texts were fetched, not the cached
        // ones reused.
        assertTrue(phone.until(() -> "请排队候车，文明乘车，主动为老弱病残孕让座。"
                .equals(text(main, R.id.tv_content)), 10000));
        assertFalse(list.isShown());
    }

    @Test
    public void meTabOpensAboutWithTheCityTextAndItsPages() throws Exception {
        // Starts at the main screen directly, with no advisory list loaded first.
        MainActivity main = (MainActivity) phone.startToMain(30.2741, 120.1551);
        phone.tap(main.findViewById(R.id.item_person));
        phone.tap(main.findViewById(R.id.layout_about));
        AboutActivity about = phone.waitFor(AboutActivity.class, 10000);
        assertEquals("杭州公交出行：实时公交、线路查询、出行资讯。", text(about, R.id.tv_about_us));
        // Matched by index with pages: the entry at position i opens the page at position i.
        int[] entries = {R.id.opensource_tv, R.id.privacy_policy_tv, R.id.service_license_tv};
        String[] pages = {"Open Source Software Licenses.htm", "Privacy policy.htm", "Service license.htm"};
        for (int i = 0; i < entries.length; i++) {
            phone.tap(about.findViewById(entries[i]));
            WebViewActivity web = phone.waitFor(WebViewActivity.class, 10000);
            // These pages are local assets, so they load without the server.
            assertEquals("file:///android_asset/" + pages[i],
                    shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
            phone.tap(web.findViewById(R.id.tv_back));
            // Each pass ends back on About, so the next entry is tapped from the same screen.
            phone.waitFor(AboutActivity.class, 10000);
        }
        // The About title leads back to the main screen, as tv_back does on the detail screen.
        phone.tap(about.findViewById(R.id.tv_title));
        phone.waitFor(MainActivity.class, 10000);
    }
}
