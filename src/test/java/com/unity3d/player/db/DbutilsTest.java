/*
 * Exercises the Dbutils helpers on the app database: credits, the more url, the cross version row
 * and the ads and rate tables. Credits are written by background handlers of RecordCreditEvent, so
 * the test waits on the row count before reading. A second record for the same package leaves the
 * first amount, and GetCredit hands that amount out once, then 0. Saving the more url or the cross
 * version again updates the one row.
 */
package com.unity3d.player.db;

import static org.junit.Assert.*;

import com.unity3d.player.db.bean.AdsDb;
import com.unity3d.player.events.RecordCreditEvent;

import minecraft.minicity.pro.AppTest;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;

public class DbutilsTest extends AppTest {
    @Test
    public void creditIsRecordedOnceAndPaidOnce() throws Exception {
        EventBus.getDefault().post(new RecordCreditEvent("p.a", 7));
        EventBus.getDefault().post(new RecordCreditEvent("p.a", 9));
        // Background events run in order: p.b stored means both p.a were handled.
        EventBus.getDefault().post(new RecordCreditEvent("p.b", 1));
        // Two rows, p.a and p.b; the second p.a record added no row.
        await(() -> app().getDaoSession().getCreditDbDao().count() == 2);
        assertEquals(7, Dbutils.GetCredit(app(), "p.a"));
        assertEquals(0, Dbutils.GetCredit(app(), "p.a"));
    }

    @Test
    public void moreUrlSavedAgainIsUpdated() {
        assertNull(Dbutils.GetMoreUrl(app()));
        Dbutils.SaveMore(app(), "market://a");
        Dbutils.SaveMore(app(), "market://b");
        assertEquals("market://b", Dbutils.GetMoreUrl(app()));
    }

    @Test
    public void crossVersionIsOneWithoutARowAndSetOnANewInstallOrOverTheRow() {
        // With no row yet the version reads 1.
        assertEquals(1, Dbutils.GetCrossVersion(app()));
        Dbutils.SetCrossVersion(app(), 7);
        assertEquals(7, Dbutils.GetCrossVersion(app()));
        Dbutils.SetCrossVersion(app(), 3);
        assertEquals(3, Dbutils.GetCrossVersion(app()));
        assertEquals(1, app().getDaoSession().getCrossVersionDbDao().count());
    }

    @Test
    public void adsAreDeletedOneOrAllAndInitKeepsOneRateRow() {
        AdsDb a = new AdsDb();
        Dbutils.SaveAdsDb(app(), a);
        Dbutils.SaveAdsDb(app(), new AdsDb());
        Dbutils.DeleteAdsDb(app(), a);
        assertEquals(1, Dbutils.GetAdsDbs(app()).size());
        Dbutils.DeleteAdsDbAll(app());
        assertTrue(Dbutils.GetAdsDbs(app()).isEmpty());
        // InitDBs leaves exactly one rate row.
        Dbutils.InitDBs(app());
        assertEquals(1, app().getDaoSession().getRateDbDao().count());
    }
}
