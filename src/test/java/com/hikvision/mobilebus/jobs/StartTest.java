package com.hikvision.mobilebus.jobs;

import static org.junit.Assert.assertTrue;

import com.hikvision.mobilebus.PhoneHost;
import com.hikvision.mobilebus.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private final PhoneHost phone = new PhoneHost();

    @Before
    public void server() {
        StubServer.start(9001);
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void startShowsTheMapTabOfTheCityFoundFromTheFix() throws Exception {
        MainActivity main = (MainActivity) phone.startToMain(30.2741, 120.1551);
        assertTrue(phone.until(() -> PhoneHost.find(main.getWindow().getDecorView(), "武林广场") != null, 10000));
        assertTrue(PhoneHost.texts(main.getWindow().getDecorView()).contains("杭州市"));
    }
}
