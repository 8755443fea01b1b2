/*
 * Tests ad handling through EventBus events posted to the running application. Covers banner
 * sizes, having no unit id, interstitials loaded on demand, the house-ad fallback for a relayed
 * request, reward payout by reward mode, and the guide screen's fallback from an AdMob reward to a
 * Unity reward. Some tests read private state through reflection and count events and toasts.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.game.MainApplication;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.normelor.activity.NMainActivity;
import com.unity3d.ads.UnityAds;
import com.unity3d.player.db.Dbutils;
import com.unity3d.player.db.bean.AdsDb;
import com.unity3d.player.events.*;
import com.unity3d.player.storage.PreferenceStore;
import com.unity3d.player.webimage.WebImage;

import minecraft.minicity.pro.AppTest;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

public class AdsTest extends AppTest {
    public static class NoUnitIds extends MainApplication {
        @Override
        public String getBannerAdUnitId() {
            return "";
        }
    }

    private static void post(Object event) {
        EventBus.getDefault().post(event);
    }

    /** The guide screen once its startup config (house ads, ad flags) has arrived. */
    private NMainActivity guide() throws InterruptedException {
        // Recording starts before the activity is built, so the RequestStartupEvent posted during
        // startup is counted. pass(500) then lets the follow-up work run.
        record();
        NMainActivity screen = Robolectric.buildActivity(NMainActivity.class).setup().get();
        await(() -> !posted(RequestStartupEvent.class).isEmpty());
        pass(500);
        return screen;
    }

    @Test
    public void bannersAreLargeForType0SmartOtherwiseAndTheMoneyExitDialogGetsARectangle() throws Exception {
        NMainActivity screen = guide();
        RelativeLayout box = screen.findViewById(R.id.ads_view);
        // The screen's own first banner is LARGE_BANNER. Posting again with a final argument of 1
        // replaces it, leaving one child, with a SMART_BANNER.
        assertEquals(AdSize.LARGE_BANNER, ((AdView) box.getChildAt(0)).getAdSize());
        post(new ShowAdmobBannerEvent(screen, 0, box, 1));
        assertEquals(1, box.getChildCount());
        assertEquals(AdSize.SMART_BANNER, ((AdView) box.getChildAt(0)).getAdSize());
        // After this onAdAction call, back opens an exit dialog whose exit_money_ad container
        // holds a MEDIUM_RECTANGLE banner.
        app().onAdAction(false, false, true, "", "", "", 0, false, "", 0, false);
        screen.onBackPressed();
        ViewGroup rect = ShadowDialog.getLatestDialog().findViewById(R.id.exit_money_ad);
        assertEquals(AdSize.MEDIUM_RECTANGLE, ((AdView) rect.getChildAt(0)).getAdSize());
    }

    @Test
    @Config(application = NoUnitIds.class)
    public void noBannerWithoutAUnitId() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RelativeLayout box = new RelativeLayout(host);
        post(new ShowAdmobBannerEvent(host, 0, box, 0));
        post(new ShowAdmobRectBannerEvent(host, 0, box));
        // Neither the banner event nor the rectangle event may add a view when the unit id is
        // empty.
        assertEquals(0, box.getChildCount());
    }

    @Test
    public void aBigAdWithNoneReadyIsLoadedAndShownOnceLoadedAndAFreshOneAtOnce() throws Exception {
        // A one-element array, so the anonymous listener can change the count it captures.
        int[] shown = {0};
        post(new ShowAdmobBigEvent(false));
        Field field = UnityApplicationMediation.class.getDeclaredField("interstitialAd");
        field.setAccessible(true);
        // app() is read as the UnityApplicationMediation that owns the private interstitial.
        InterstitialAd ad = (InterstitialAd) field.get(app());
        AdListener mediation = ad.getAdListener();
        // Load and close still reach the mediation's own listener, but onAdOpened is replaced by a
        // counter, so each show is counted.
        ad.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                mediation.onAdLoaded();
            }

            @Override
            public void onAdOpened() {
                shown[0]++;
            }

            @Override
            public void onAdClosed() {
                mediation.onAdClosed();
            }
        });
        pass(0);
        // The first request had no ad ready, so the ad was loaded and then shown once the load
        // finished.
        assertEquals(1, shown[0]);
        post(new ShowAdmobBigEvent(false));
        pass(0);
        // The second request finds a loaded ad and shows it at once.
        assertEquals(2, shown[0]);
    }

    @Test
    public void aRelayedBigAdWithNoneReadyShowsAHouseStartAd() throws Exception {
        NMainActivity screen = guide();
        AdsDb ec = Dbutils.GetAdsDbByAdid(screen, "block_farm");
        await(() -> new WebImage(ec.getBigUrl()).getBitmap(screen) != null);
        // The fresh flag can outlive its interstitial (used up, reload failed).
        app().clearAds(null);
        // The flag is set before each post, so both requests see a fresh ad reported while no
        // interstitial exists.
        app().hasAdmobFreshedAds = true;
        post(new ShowAdmobBigEvent(false));
        app().hasAdmobFreshedAds = true;
        post(new ShowAdmobBigEvent(true));
        // Only the relayed request falls back to a house ad: one ShowCrossEvent, and a start
        // dialog whose start_ad is tagged with the block_farm URL.
        assertEquals(1, posted(ShowCrossEvent.class).size());
        Dialog start = ShadowDialog.getLatestDialog();
        assertTrue(start.isShowing());
        assertEquals(ec.getAdurl(), start.findViewById(R.id.start_ad).getTag());
    }

    @Test
    public void aDirectRewardWithNoneReadyToastsAndLoadsThenPaysTheRequestsPointByRewardMode() {
        record();
        PreferenceStore count = new PreferenceStore(app(), "count");
        int times = count.getInt("times", app().getDefaultTimes());
        // Two requests for each of the three reward modes. The first request in each mode finds no
        // ad, toasts and loads one. The second pays the 9 points.
        for (int mode = 0; mode < 3; mode++) {
            app().rewardMode = mode;
            post(new ShowAdmobReward(9, false));
            pass(0);
            post(new ShowAdmobReward(9, false));
            pass(0);
        }
        // One toast per mode, three in all, and three payouts spread one each across PaymentEvent,
        // H5RewardEvent and the stored "times" count.
        assertEquals(3, posted(ShowToast.class).size());
        assertEquals("No Ads Now.", posted(ShowToast.class).get(0).toast);
        assertEquals(1, posted(PaymentEvent.class).size());
        assertEquals(PaymentIds.VIDEO_REWARD, posted(PaymentEvent.class).get(0).paymentID);
        assertEquals(1, posted(H5RewardEvent.class).size());
        assertEquals(9, posted(H5RewardEvent.class).get(0).point);
        // The "times" count starts from the stored value, or from getDefaultTimes when there is
        // none, and must rise by exactly the 9 points.
        assertEquals(times + 9, count.getInt("times", 0));
    }

    @Test
    public void theScreenRelaysARewardAndFallsBackToAUnityAdOrNoAdsNow() {
        NMainActivity screen = Robolectric.buildActivity(NMainActivity.class).setup().get();
        record();
        // pass(0) lets the screen finish its startup work before the first reward request is
        // posted.
        pass(0);
        post(new ShowReward(7));
        pass(0);
        assertEquals(PaymentIds.VIDEO_REWARD, posted(PaymentEvent.class).get(0).paymentID);
        post(new ShowReward(7));
        // With no AdMob reward left, the screen's request falls back to a ShowUnityReward and the
        // lower-case "No ads now." toast.
        assertEquals(1, posted(ShowUnityReward.class).size());
        assertEquals("No ads now.", ShadowToast.getTextOfLatestToast());
        post(new ShowAdmobReward(7, false));
        // A direct AdMob request shows the capitalised "No Ads Now." instead, which tells the two
        // paths apart.
        assertEquals("No Ads Now.", ShadowToast.getTextOfLatestToast());
        // Unity Ads is initialised in test mode with the screen as its listener, so the
        // ShowUnityReward below can finish and pay.
        UnityAds.initialize(screen, "game", screen, true);
        pass(0);
        post(new ShowUnityReward());
        pass(0);
        // The Unity reward adds the second PaymentEvent.
        assertEquals(2, posted(PaymentEvent.class).size());
    }
}
