/*
 * Drives the main guide activity under Robolectric and checks what the user sees and what it posts
 * on the event bus. recordBus() registers the base class recorder before each test, and each test
 * then calls start(), which builds and sets up the activity and runs the main looper until the
 * play button shows. The other helpers read the saved free-times count, fetch the current page
 * after queued work runs, pause and resume the activity around a stretch of looper time to act out
 * leaving the app, and take the next started intent. Events are pushed through the default bus.
 */
package com.unity3d.player;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.google.android.gms.ads.AdView;
import com.normelor.activity.NMainActivity;
import com.normelor.activity.StoreUtils;
import com.unity3d.player.db.Dbutils;
import com.unity3d.player.dialog2.RateDialog;
import com.unity3d.player.events.*;
import com.unity3d.player.guide.GuideItem;
import com.unity3d.player.storage.PreferenceStore;
import com.unity3d.player.webimage.WebImage;

import devlight.io.library.ntb.NavigationTabBar;
import minecraft.minicity.pro.AppTest;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

// The app classes read System.currentTimeMillis; instrumented, it follows the looper clock that pass() moves.
@Config(instrumentedPackages = "com.unity3d.player")
public class GuideScreenTest extends AppTest {
    /**
     * Kept so leaveFor can pause and resume the same activity; start() overwrites it, so after a
     * second start the helpers act on the newest screen.
     */
    private ActivityController<NMainActivity> controller;
    private NMainActivity activity;

    @Before
    public void recordBus() {
        // Registering before start() means the RequestAwsEvent the activity posts while it is
        // created is recorded; the first test expects exactly one.
        record();
    }

    /** Opens the guide screen and waits for the startup config the app fetches on its own. */
    private NMainActivity start() throws InterruptedException {
        controller = Robolectric.buildActivity(NMainActivity.class).setup();
        NMainActivity a = controller.get();
        // Setup alone does not bring the play button up, so await keeps idling the main looper
        // until it is visible, failing after the base class timeout.
        await(() -> a.findViewById(R.id.play_game_btn).getVisibility() == View.VISIBLE);
        // Also stores the activity in the field, so page(), started() and leaveFor act on it.
        return activity = a;
    }

    private int times() {
        // Reads the "times" counter from the "count" preference store; -1 comes back only when the
        // key was never written.
        return new PreferenceStore(app(), "count").getInt("times", -1);
    }

    private View page() {
        // pass(0) first runs work already queued on the looper, so the container's first child is
        // the page currently shown.
        pass(0);
        return ((ViewGroup) activity.findViewById(R.id.fragment_container)).getChildAt(0);
    }

    private void awaitImage(String adid) throws InterruptedException {
        // Looks up the ad row saved from the startup config and waits until its big image can be
        // loaded, since the start and exit ad dialogs are checked after this.
        String url = Dbutils.GetAdsDbByAdid(app(), adid).getBigUrl();
        await(() -> new WebImage(url).getBitmap(app()) != null);
    }

    private void leaveFor(long millis) {
        // Pausing, advancing the clock and resuming acts out a trip to another app; in the tests
        // below a 1000 ms absence does not complete a step, while 6000 ms does.
        controller.pause();
        pass(millis);
        controller.resume();
    }

    private Intent started() {
        // Each call takes one intent off the shadow's queue, so two calls return two successive
        // starts, then null once none remain.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void post(Object event) {
        // The assertions after each post expect the subscribers to have run by the time post
        // returns.
        EventBus.getDefault().post(event);
    }

    @Test
    public void opensWithTitlePagesBannerAndStartupRequest() throws Exception {
        start();
        assertEquals("MiniCity Guide", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        ListView list = (ListView) page();
        // Position 1 shows the first guide page and position 2 opens page2.html, so row 0 is not
        // one of the pages.
        assertEquals(4, list.getCount());
        assertEquals("Lay out your streets", ((GuideItem) list.getItemAtPosition(1)).getTitle());
        assertTrue(((ViewGroup) activity.findViewById(R.id.ads_view)).getChildAt(0) instanceof AdView);
        assertEquals(1, posted(RequestAwsEvent.class).size());

        activity.setNoAd(true);
        // setNoAd was called on the first activity, yet the second one built here has no banner,
        // so the flag outlives the instance.
        NMainActivity noAds = start();
        assertEquals(0, ((ViewGroup) noAds.findViewById(R.id.ads_view)).getChildCount());
    }

    @Test
    public void tappedPageOpensInTheViewerWithItsTitleUrlAndAds() throws Exception {
        start();
        ((ListView) page()).performItemClick(null, 2, 2);
        // Position 2 launched the viewer; its intent is handed unchanged to a new viewer activity,
        // which shows the page's title and loads its asset html.
        Intent intent = started();
        assertEquals(UnityPdfViewActivity.class.getName(), intent.getComponent().getClassName());
        // Counted before the viewer starts, so the +1 checked below comes from the viewer itself.
        int big = posted(ShowAdmobBigEvent.class).size();
        UnityPdfViewActivity viewer = Robolectric.buildActivity(UnityPdfViewActivity.class, intent).setup().get();
        assertEquals("Build homes and shops", ((Toolbar) viewer.findViewById(R.id.gamecontent_tool_bar)).getTitle());
        WebView web = viewer.findViewById(R.id.gamecontent_descriptions);
        assertEquals("file:///android_asset/page2.html", shadowOf(web).getLastLoadedUrl());
        assertEquals(1, ((ViewGroup) viewer.findViewById(R.id.ads_view)).getChildCount());
        assertEquals(big + 1, posted(ShowAdmobBigEvent.class).size());
    }

    @Test
    public void startupConfigShowsTabsStoresFreeTimesAndAForcedHouseAd() throws Exception {
        start();
        NavigationTabBar bar = activity.findViewById(R.id.ntb_horizontal);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(4, bar.getModels().size());
        // Replaced, not added to the default of 1.
        assertEquals(5, times());

        // Waits for the city_racer image, then dismisses any dialog left from startup, so the
        // latest dialog below is the one the repeated startup event opens.
        awaitImage("city_racer");
        Dialog old = ShadowDialog.getLatestDialog();
        if (old != null) old.dismiss();
        // A second startup event hides the tab bar, keeps the count at 5 and shows the forced
        // house ad, whose start button carries the store link as its tag.
        post(new RequestStartupEvent());
        assertEquals(View.GONE, bar.getVisibility());
        assertEquals(5, times());
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        assertEquals("market://details?id=com.example.cityracer", ad.findViewById(R.id.start_ad).getTag());

        // Without a forced house ad a user with ads gets a big ad, a no-ads user none.
        Dbutils.DeleteAdsDbAll(app());
        int big = posted(ShowBigEvent.class).size();
        post(new RequestStartupEvent());
        assertEquals(big + 1, posted(ShowBigEvent.class).size());
        // After setNoAd the same event adds no ShowBigEvent, so the count stays at big + 1.
        activity.setNoAd(true);
        post(new RequestStartupEvent());
        assertEquals(big + 1, posted(ShowBigEvent.class).size());
    }

    @Test
    public void tabsShowTheirPagesInOrderAndAskForABigAd() throws Exception {
        start();
        NavigationTabBar bar = activity.findViewById(R.id.ntb_horizontal);
        // Tab children 1 to 3 map to these urls in order; each click puts a WebView loading that
        // url into the container.
        String[] urls = {"https://example.com/games", "https://example.com/shop", "https://example.com/videos"};
        int big = posted(ShowAdmobBigEvent.class).size();
        for (int i = 0; i < 3; i++) {
            bar.getChildAt(i + 1).performClick();
            assertEquals(urls[i], shadowOf((WebView) page()).getLastLoadedUrl());
        }
        // Each of the three tab switches asks for one big ad.
        assertEquals(big + 3, posted(ShowAdmobBigEvent.class).size());

        // The event selects model index 1, the first of the three web tabs, and shows its page
        // again.
        post(new SwitchToGameTabEvent());
        assertEquals(1, bar.getModelIndex());
        assertEquals(urls[0], shadowOf((WebView) page()).getLastLoadedUrl());
    }

    @Test
    public void playAsksForUndoneStepsThenStartsTheGameEveryOtherTimeAfterABigAd() throws Exception {
        start();
        View play = activity.findViewById(R.id.play_game_btn);
        // With steps undone, tapping play opens the steps dialog instead of the game.
        play.performClick();
        Dialog steps = ShadowDialog.getLatestDialog();
        assertTrue(steps.isShowing());
        steps.findViewById(R.id.share_app).performClick();
        assertNotNull(started());
        // Returning after only 1000 ms leaves step 3 undone even though the share intent was
        // started.
        leaveFor(1000);
        assertFalse(UnityApplication.isStepDone(3));
        // Rate, follow and share are done in that order, each followed by a 6000 ms absence that
        // marks step i + 1 done; before the share, play is tapped again and the dialog shows step
        // 2 masked, rate disabled and step 3 not yet masked.
        int[] ids = {R.id.rate_app, R.id.follow_fb, R.id.share_app};
        for (int i = 0; i < 3; i++) {
            if (i == 2) {
                play.performClick();
                assertEquals(View.VISIBLE, steps.findViewById(R.id.step_2_mask).getVisibility());
                assertFalse(steps.findViewById(R.id.rate_app).isEnabled());
                assertNotEquals(View.VISIBLE, steps.findViewById(R.id.step_3_mask).getVisibility());
            }
            steps.findViewById(ids[i]).performClick();
            assertNotNull(started());
            leaveFor(6000);
            assertTrue(UnityApplication.isStepDone(i + 1));
        }

        int big = posted(ShowBigEvent.class).size();
        // With every step done, two taps give one big ad and one game start, and no second intent
        // is queued.
        play.performClick();
        play.performClick();
        assertEquals(big + 1, posted(ShowBigEvent.class).size());
        assertEquals("com.mojang.minecraftpe.MainActivity", started().getComponent().getClassName());
        assertNull(started());

        // Without ads both taps start the game and the big ad count stays the same.
        activity.setNoAd(true);
        play.performClick();
        play.performClick();
        assertNotNull(started());
        assertNotNull(started());
        assertEquals(big + 1, posted(ShowBigEvent.class).size());
    }

    @Test
    public void paymentsAddTheirProductsCount() throws Exception {
        start();
        String[] ids = {PaymentIds.PACK_15_TIMES, PaymentIds.PACK_100_TIMES, PaymentIds.TIMES_PACK_1, PaymentIds.VIP, PaymentIds.NO_ADS};
        // Amounts added on a successful payment, in the order of ids: VIP adds nothing, and NO_ADS
        // adds 2 and also sets the no-ads flag checked after the loop.
        int[] adds = {15, 100, 2, 0, 2};
        for (int i = 0; i < ids.length; i++) {
            int before = times();
            // A failed payment changes neither the count nor the no-ads flag.
            post(new PaymentEvent(false, ids[i]));
            assertEquals(before, times());
            assertFalse(activity.isNoAd());
            post(new PaymentEvent(true, ids[i]));
            // The product id is the assertion message, so a failure names the product.
            assertEquals(ids[i], before + adds[i], times());
        }
        assertTrue(activity.isNoAd());
    }

    @Test
    public void purchasesPayOnlyWhenTheBillingClientReportsThem() throws Exception {
        start();
        int before = times();
        // Asking to buy posts no PaymentEvent; only the billing callback onProductPurchased adds
        // the 15.
        post(new BuyProductEvent(PaymentIds.PACK_15_TIMES));
        assertTrue(posted(PaymentEvent.class).isEmpty());
        activity.onProductPurchased(PaymentIds.PACK_15_TIMES, null);
        assertEquals(before + 15, times());
    }

    @Test
    public void shareAndHighRatingPayTheirRewardsOnALateReturn() throws Exception {
        start();
        View share = activity.findViewById(R.id.guide_menu_share);
        int before = times();
        // Two shares, one followed by a 1000 ms absence and one by 6000 ms; between them the count
        // rises by 2 and the shared flag is set.
        for (long away : new long[] {1000, 6000}) {
            share.performClick();
            // The started intent is a chooser wrapping the text intent, whose text ends with this
            // package's store link carrying a share referrer.
            String text = started().<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
            assertTrue(text, text.endsWith("details?id=" + app().getPackageName() + "&referrer=utm_source%3Dshare"));
            leaveFor(away);
        }
        assertEquals(before + 2, times());
        assertTrue(new PreferenceStore(app(), "count").getBoolean("shared", false));

        // Ratings of 3 and 4 stars both close the dialog, yet only one store intent is queued
        // afterwards.
        for (int star = 3; star <= 4; star++) {
            post(new ShowRateEvent());
            await(() -> ShadowDialog.getLatestDialog() instanceof RateDialog && ShadowDialog.getLatestDialog().isShowing());
            ViewGroup stars = ShadowDialog.getLatestDialog().findViewById(R.id.rate_content_stars);
            stars.getChildAt(star - 1).performClick();
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
        assertTrue(started().getDataString().endsWith("id=" + app().getPackageName()));
        assertNull(started());
        assertTrue(Dbutils.GetRateDb(app()).getMIsRated());
        leaveFor(6000);
        // The rate reward is the second PaymentEvent recorded in this test and is posted on the
        // late return after rating.
        assertEquals(PaymentIds.RATE_REWARD, posted(PaymentEvent.class).get(1).paymentID);
    }

    @Test
    public void rateDialogIsMadeOnceAndCancelMarksRatedAndQuits() throws Exception {
        start();
        Dbutils.DeleteAdsDbAll(app());
        post(new ShowRateEvent());
        await(() -> ShadowDialog.getLatestDialog() instanceof RateDialog);
        Dialog rate = ShadowDialog.getLatestDialog();
        rate.dismiss();
        post(new ShowRateEvent());
        // Dismissing and posting again shows the same dialog object rather than a new one.
        await(rate::isShowing);
        // Cancelling marks the app as rated and finishes the activity.
        rate.findViewById(R.id.rate_cancel).performClick();
        assertFalse(rate.isShowing());
        assertTrue(Dbutils.GetRateDb(app()).getMIsRated());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void quitFinishesOnlyWhenNoExitAdShows() throws Exception {
        start();
        // With the block_farm image loaded, back opens an exit ad carrying its link as a tag
        // instead of finishing.
        awaitImage("block_farm");
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals("https://example.com/blockfarm", ShadowDialog.getLatestDialog().findViewById(R.id.exit_ad).getTag());

        Dbutils.DeleteAdsDbAll(app());
        // With no house ads left, the third flag of onAdAction set true makes quitting show the
        // money exit ad; set false, quitting finishes the activity.
        app().onAdAction(false, false, true, "", "", "", 0, false, "", 0, false);
        post(new QuitEvent());
        assertFalse(activity.isFinishing());
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.exit_money_ad).isShown());

        app().onAdAction(false, false, false, "", "", "", 0, false, "", 0, false);
        post(new QuitEvent());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void toastAndStoreEvents() throws Exception {
        start();
        post(new ShowToast("Saved"));
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        post(new CoinsRateEvent());
        // The store page opened is built from StoreUtils.storeUrlPrefix and the package name.
        assertEquals(StoreUtils.storeUrlPrefix + app().getPackageName(), started().getDataString());
    }
}
