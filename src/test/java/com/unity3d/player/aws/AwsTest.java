/*
 * Runs the backend holders against the AwsBackend on the test classpath and checks their effect on
 * the database, the app flags and the bus. The first test posts a RequestAwsEvent and waits for
 * the RequestStartupEvent it leads to, then checks the saved ads, the more url, the cleared flags
 * and the startup values; the second checks that an analytics event is recorded as name:value and
 * that notification init registers an endpoint keyed by device id and package.
 */
package com.unity3d.player.aws;

import static org.junit.Assert.*;

import com.amazonaws.backend.AwsBackend;
import com.unity3d.player.db.Dbutils;
import com.unity3d.player.events.AnalyticsEvent;
import com.unity3d.player.events.RequestAwsEvent;
import com.unity3d.player.events.RequestStartupEvent;

import minecraft.minicity.pro.AppTest;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;

import java.lang.reflect.Field;
import java.util.Map;

public class AwsTest extends AppTest {
    @Test
    public void startupConfigSavesAdsHandsFlagsAndPostsStartup() throws Exception {
        // Both flags are set true first, so clearing them from the config can be seen.
        app().forceInterstitial = true;
        app().disableHouseAds = true;
        record();
        AwsPinpointHolder.GetInstacne().Init(app());
        EventBus.getDefault().post(new RequestAwsEvent(app(), app()));
        // Polls the looper, since the startup event arrives only after the request has been
        // handled.
        await(() -> !posted(RequestStartupEvent.class).isEmpty());
        assertEquals("com.example.cityracer", Dbutils.GetAdsDbByAdid(app(), "city_racer").getPackName());
        assertEquals(2, Dbutils.GetAdsDbs(app()).size());
        assertEquals("market://search?q=pub:MiniCity", Dbutils.GetMoreUrl(app()));
        // hasAdmob 0 and no errCode clear these.
        assertFalse(app().forceInterstitial);
        assertFalse(app().disableHouseAds);
        RequestStartupEvent s = posted(RequestStartupEvent.class).get(0);
        assertEquals(5, s.freeTimes);
        assertTrue(s.isShowYoutubeTab);
    }

    @Test
    public void analyticsEventIsRecordedAndDeviceRegistered() throws Exception {
        AwsAnalyticsHolder.GetInstance().Init(app());
        EventBus.getDefault().post(new AnalyticsEvent("app start", "x"));
        assertTrue(AwsBackend.getInstance().getEvents().contains("app start:x"));
        AwsNotificationHolder.GetInstance().Init(app(), "dev1");
        // The endpoints map is read by reflection to check its key format.
        Field f = AwsBackend.class.getDeclaredField("endpoints");
        f.setAccessible(true);
        assertTrue(((Map<?, ?>) f.get(AwsBackend.getInstance())).containsKey("dev1/" + app().getPackageName()));
    }
}
