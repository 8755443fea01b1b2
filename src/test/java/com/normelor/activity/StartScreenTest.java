/*
 * Drives NewMainActivity through Robolectric, covering five areas: game-data install from two zip
 * archives, the storage-permission prompts, the splash screen and gift ad shown once the startup
 * config arrives, the play, share and heart buttons, and the rating and exit-ad flow on back.
 * Install is checked through files on the emulated storage, and ad state through Dbutils and
 * WebImage.
 */
package com.normelor.activity;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.unity3d.player.db.Dbutils;
import com.unity3d.player.db.bean.AdsDb;
import com.unity3d.player.events.AnalyticsEvent;
import com.unity3d.player.events.RequestStartupEvent;
import com.unity3d.player.webimage.WebImage;

import minecraft.minicity.pro.AppTest;
import minecraft.minicity.pro.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class StartScreenTest extends AppTest {
    /**
     * The folder that holds the options zip. Both extracted marker files are resolved under it.
     */
    static final File SD = new File(NewMainActivity.optionsZipPath).getParentFile();
    static final File OPTIONS = new File(SD, "games/minecraft.minicity.pro/minecraftpe/options.txt");
    static final File LEVEL = new File(SD, "games/minecraft.minicity.promyst/minecraftWorlds/MiniCity/levelname.txt");
    static final String STORE = "https://play.google.com/store/apps/details?id=";

    NewMainActivity start() {
        return Robolectric.buildActivity(NewMainActivity.class).setup().get();
    }

    /**
     * Counts as installed only when both marker files exist and both source zips have been
     * removed.
     */
    static boolean installed() {
        return OPTIONS.isFile() && LEVEL.isFile() && !new File(NewMainActivity.optionsZipPath).exists()
                && !new File(NewMainActivity.worldsZipPath).exists();
    }

    static void clearGames() {
        deleteTree(new File(SD, "games"));
        // Recreates the storage folder after the delete so that the zip paths under it still have
        // a parent.
        SD.mkdirs();
    }

    /**
     * Deletes children first, because File.delete fails on a non-empty folder.
     */
    static void deleteTree(File f) {
        File[] kids = f.listFiles();
        if (kids != null) for (File k : kids) deleteTree(k);
        f.delete();
    }

    /** Waits until the startup config saved City Racer and its big image is cached. */
    AdsDb awaitConfig() throws InterruptedException {
        await(() -> {
            // All three parts must hold: the house ad row exists, its big image has been cached by
            // WebImage, and a RequestStartupEvent has been posted.
            AdsDb ad = Dbutils.GetAdsDbByAdid(app(), "city_racer");
            return ad != null && new WebImage(ad.getBigUrl()).getBitmap(app()) != null
                    && !posted(RequestStartupEvent.class).isEmpty();
        });
        return Dbutils.GetAdsDbByAdid(app(), "city_racer");
    }

    @Test
    public void installExtractsBothArchivesSkipsOnceInstalledAndKeepsEntriesInTheFolder() throws Exception {
        // The tree is cleared first, so the install really extracts instead of seeing files from
        // an earlier test.
        clearGames();
        shadowOf(app()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        NewMainActivity a = start();
        await(StartScreenTest::installed);
        // Deleting one marker file and asking for another unzip must not bring the file back,
        // since the activity treats the install as done.
        OPTIONS.delete();
        a.onEvent(new UnzipEvent());
        assertFalse(OPTIONS.exists());

        File dir = Files.createTempDirectory("zip").toFile();
        File zip = new File(dir, "a.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // An entry named "../x" would resolve to dir/x, outside the target folder. The
            // assertion below expects it to be skipped while "ok" is extracted.
            out.putNextEntry(new ZipEntry("../x"));
            out.write(1);
            out.putNextEntry(new ZipEntry("ok"));
            out.write(1);
        }
        new File(dir, "out").mkdir();
        Method extract = NewMainActivity.class.getDeclaredMethod("extractZip", String.class, String.class);
        extract.setAccessible(true);
        // extractZip is private and is reached through reflection. The target path ends with a
        // slash, the form the test passes as the destination prefix.
        extract.invoke(a, dir + "/out/", zip.getPath());
        assertFalse(new File(dir, "x").exists());
        assertTrue(new File(dir, "out/ok").isFile());
    }

    @Test
    public void deniedStorageIsAskedAgainWithRationaleUntilNeverAskAgainAndInstallsOnceGranted() throws Exception {
        // No permission is granted here, so starting the activity must request
        // WRITE_EXTERNAL_STORAGE.
        clearGames();
        NewMainActivity a = start();
        assertArrayEquals(new String[] {WRITE_EXTERNAL_STORAGE}, shadowOf(a).getLastRequestedPermission().requestedPermissions);
        assertNull(ShadowToast.getTextOfLatestToast());
        shadowOf(app().getPackageManager()).setShouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE, true);
        // A denial (-1) while the platform wants a rationale must show the storage_rationale
        // toast.
        answer(a, -1);
        assertEquals(a.getString(R.string.storage_rationale), ShadowToast.getTextOfLatestToast());
        // answer consumes the next pending request, so this step passing proves that the denial
        // with rationale asked again. The grant (0) then lets the install finish.
        answer(a, 0);
        await(StartScreenTest::installed);
        // "Don't ask again": a denial with no rationale wanted asks no more.
        shadowOf(app().getPackageManager()).setShouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE, false);
        // The denial is delivered straight to the callback. With no rationale wanted, no new
        // request activity must be started.
        a.onRequestPermissionsResult(0, new String[] {WRITE_EXTERNAL_STORAGE}, new int[] {-1});
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void twoLoadStepsHideTheSplashShowTheGiftAndTheForcedStartAd() throws Exception {
        // Events are recorded from here on, so that posted can later count HideLoadingEvent.
        record();
        NewMainActivity a = start();
        AdsDb ad = awaitConfig();
        // The splash is still visible 2000 ms after the config arrives and hidden after another
        // 1000 ms, so it goes away between those two points.
        pass(2000);
        assertEquals(View.VISIBLE, a.findViewById(R.id.splash_layout).getVisibility());
        pass(1000);
        assertEquals(View.INVISIBLE, a.findViewById(R.id.splash_layout).getVisibility());
        // The gift view shows the name of the city_racer house ad saved by the startup config.
        assertEquals("City Racer", ((TextView) a.findViewById(R.id.gift_name)).getText().toString());
        a.onEvent(new UnzipEvent());
        // The unzip finishing is the second load step: it posts HideLoadingEvent once and shows a
        // dialog that contains the start_ad view.
        assertEquals(1, posted(HideLoadingEvent.class).size());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.start_ad));
        a.findViewById(R.id.gift_view).performClick();
        // Tapping the gift opens the ad's own URL, read from the same AdsDb row.
        assertEquals(ad.getAdurl(), shadowOf(a).getNextStartedActivity().getDataString());
    }

    @Test
    public void playShareAndHeartLeaveForTheGuideAndTheStore() {
        record();
        NewMainActivity a = start();
        a.findViewById(R.id.btn_play).performClick();
        // Play opens the guide screen NMainActivity and posts an analytics event with the name
        // "app" and the value "start".
        assertEquals(NMainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(posted(AnalyticsEvent.class).stream().anyMatch(e -> e.name.equals("app") && e.value.equals("start")));
        String link = STORE + a.getPackageName();
        a.findViewById(R.id.btn_share).performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Share wraps a text intent holding the store link in a chooser, while the heart button
        // opens that link directly.
        assertEquals(link, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        a.findViewById(R.id.btn_heart).performClick();
        assertEquals(link, shadowOf(a).getNextStartedActivity().getDataString());
    }

    @Test
    public void backAsksForARatingUntilRatedThenFinishesUnlessAnExitAdShows() throws Exception {
        record();
        NewMainActivity a = start();
        shadowOf(a).getNextStartedActivity(); // the storage request
        awaitConfig();
        // The quit count is read before the back press so that the test can check it goes up by
        // exactly one.
        int quits = Dbutils.GetRateDb(a).getMQuitTimes();
        a.onBackPressed();
        assertEquals(quits + 1, Dbutils.GetRateDb(a).getMQuitTimes());
        assertTrue(a.rateDialog.isShowing());
        ViewGroup stars = a.rateDialog.findViewById(R.id.rate_content_stars);
        // Child 2 is the third star. A rating of 3 opens nothing, yet it still marks the app as
        // rated.
        stars.getChildAt(2).performClick();
        assertNull(shadowOf(a).getNextStartedActivity());
        assertTrue(Dbutils.GetRateDb(a).getMIsRated());
        // The rated flag is cleared again so that the next back press shows the rating dialog once
        // more.
        unrate(a);
        a.onBackPressed();
        // Child 3, the fourth star, opens the store page of this package.
        stars.getChildAt(3).performClick();
        assertEquals(STORE + a.getPackageName(), shadowOf(a).getNextStartedActivity().getDataString());
        unrate(a);
        a.onBackPressed();
        // Cancel also marks the app as rated and closes the dialog.
        a.rateDialog.findViewById(R.id.rate_cancel).performClick();
        assertTrue(Dbutils.GetRateDb(a).getMIsRated());
        assertFalse(a.rateDialog.isShowing());

        a.onBackPressed();
        // Once the app is rated and house ads exist, back shows an exit-ad dialog instead of
        // finishing.
        assertFalse(a.isFinishing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // With every ad row deleted there is no exit ad to show, so back finishes the activity.
        Dbutils.DeleteAdsDbAll(a);
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    /** Answers the pending storage request as the platform does; none pending fails. */
    static void answer(NewMainActivity a, int result) {
        // Result code -1 is Activity.RESULT_OK. In the results array, 0 means granted and -1 means
        // denied, the PackageManager permission constants.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), -1, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[] {WRITE_EXTERNAL_STORAGE})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[] {result}));
    }

    static void unrate(NewMainActivity a) {
        // Only the rated flag is changed. The other fields of the row, such as the quit count, are
        // saved back as they were read.
        com.unity3d.player.db.bean.RateDb r = Dbutils.GetRateDb(a);
        r.setMIsRated(false);
        Dbutils.SaveRateDb(a, r);
    }
}
