/*
 * Checks house ad choice in Dbutils.PickOneAds and the start and exit dialogs of AdDialogManager.
 * The ad() helper saves a row whose package is com.ad.<id>, whose link is an example url and whose
 * big image is a png from the test resources, with weight, show count and the forced and ec flags
 * set per call. Picking prefers an ec ad when asked, else a forced ad, else an ad never shown
 * whose app is not installed, and a pick raises the show count. The dialog test waits for the
 * image, then checks that a forced start ad cannot be cancelled and opens its link, and that an
 * exit ad can be closed or can finish the host.
 */
package com.unity3d.player.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.net.Uri;

import app.res.R;

import com.unity3d.player.db.Dbutils;
import com.unity3d.player.db.bean.AdsDb;
import com.unity3d.player.events.AnalyticsEvent;
import com.unity3d.player.webimage.WebImage;

import minecraft.minicity.pro.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class HouseAdsTest extends AppTest {
    private final String big = getClass().getResource("/ads/block_farm_big.png").toString();

    private AdsDb ad(String id, int weight, int shows, boolean force, boolean ec) {
        AdsDb ad = new AdsDb(null, id, "com.ad." + id, "https://example.com/" + id, "", big, id, weight, shows, force, ec, false);
        Dbutils.SaveAdsDb(app(), ad);
        return ad;
    }

    private String pick(boolean ec) {
        AdsDb ad = Dbutils.PickOneAds(app(), ec);
        return ad == null ? "none" : ad.getAdid();
    }

    @Test
    public void pickOneAdsTakesEcFirstThenForcedThenNewAdsOfAppsNotInstalledByWeightAndCountsAShow() {
        ad("ec", 1, 1, false, true);
        // Forced, but its package is installed below, so it is never picked.
        ad("installed", 1, 0, true, false);
        ad("shown", 1, 1, false, false);
        ad("new", 1, 0, false, false);
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.ad.installed";
        shadowOf(app().getPackageManager()).installPackage(installed);
        assertEquals("ec", pick(true));
        // With ec false, the installed app is skipped and "shown" already has a show, so "new"
        // wins and its count becomes 1.
        assertEquals("new", pick(false));
        assertEquals(1, Dbutils.GetAdsDbByAdid(app(), "new").getShowTimes());
        ad("forced", 1, 2, true, false);
        ad("weightless", 0, 0, true, false);
        ad("new2", 1, 0, false, false);
        // "forced" wins all ten picks over the weight-0 forced ad and a new ad, even with 2 shows.
        for (int i = 0; i < 10; i++) {
            assertEquals("forced", pick(false));
        }
    }

    @Test
    public void startAndExitAdsShowTheirImageLockedWhenForcedAndTheirButtonsWork() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AdDialogManager ads = new AdDialogManager();
        ads.init(host);
        await(() -> new WebImage(big).getBitmap(host) != null);
        record();
        assertTrue(ads.showStartAd(ad("forced", 1, 0, true, false)));
        Dialog start = ShadowDialog.getLatestDialog();
        assertFalse(shadowOf(start).isCancelable());
        start.findViewById(R.id.start_ad).performClick();
        assertFalse(start.isShowing());
        assertEquals(Uri.parse("https://example.com/forced"), shadowOf(host).getNextStartedActivity().getData());
        // The click's analytics event is the second one recorded since record().
        assertEquals("click_start_ad", posted(AnalyticsEvent.class).get(1).name);
        Dbutils.DeleteAdsDbAll(host);
        ad("free", 1, 0, false, false);
        assertTrue(ads.showExitAd());
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(shadowOf(exit).isCancelable());
        exit.findViewById(R.id.exit_ad_close).performClick();
        assertFalse(exit.isShowing());
        assertFalse(host.isFinishing());
        // exit is not looked up again, so this second showExitAd shows the same dialog object.
        ads.showExitAd();
        exit.findViewById(R.id.exit_ad_exit_app).performClick();
        assertTrue(host.isFinishing());
    }
}
