/*
 * Runs the app's AdMob interstitial, rewarded video and banners, driven by EventBus events that
 * activities post. A ShowAdmobBigEvent shows the interstitial only when a freshly loaded one is
 * waiting. Otherwise it posts LoadAdsEvent and sets displayWhenFinish, so a later load or
 * loadFullAd shows the ad. A ShowAdmobReward stores its points and either shows a loaded video or
 * starts a load and falls back to Unity Ads or a toast. Banner events replace whatever the given
 * container holds with one new AdView. The ad flags and reward fields are shared with the
 * application base class, and clearAds resets them.
 */
package com.unity3d.player;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.unity3d.player.db.Dbutils;
import com.unity3d.player.events.H5RewardEvent;
import com.unity3d.player.events.HookEvent;
import com.unity3d.player.events.LoadAdsEvent;
import com.unity3d.player.events.LoadRewardEvent;
import com.unity3d.player.events.PaymentEvent;
import com.unity3d.player.events.RecordCreditEvent;
import com.unity3d.player.events.ReleaseAdmobBannerEvent;
import com.unity3d.player.events.ShowAdmobBannerEvent;
import com.unity3d.player.events.ShowAdmobBigEvent;
import com.unity3d.player.events.ShowAdmobRectBannerEvent;
import com.unity3d.player.events.ShowAdmobReward;
import com.unity3d.player.events.ShowCrossEvent;
import com.unity3d.player.events.ShowToast;
import com.unity3d.player.events.ShowUnityReward;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class UnityApplicationMediation extends UnityApplication {
    /**
     * Becomes true only when a rectangle banner from showRectBanner reports a load, and clearAds
     * sets it back to false.
     */
    @Override
    public boolean isBannerLoaded() {
        return bannerLoaded;
    }
    /**
     * Created on demand by createInterstitialAd and reused for later loads; after clearAds drops
     * it, the next loadFullAd builds a new one with a new listener.
     */
    private InterstitialAd interstitialAd;
    /**
     * A pending show request. It is consumed, and cleared before show, either by the next
     * onAdLoaded or by a loadFullAd that finds an ad already loaded.
     */
    private boolean displayWhenFinish = false;

    /**
     * The MobileAds rewarded instance, fetched and given its listener on the first
     * loadRewardedVideo after creation or clearAds.
     */
    private RewardedVideoAd rewardedVideoAd;

    /**
     * Creates the ad and requests its first load.
     */
    public void createInterstitialAd(){
        // A null, empty or blank unit id means no interstitial is set up, so nothing is created
        // and no load starts.
        if(getFullAdUnitId() == null || getFullAdUnitId().trim().equals(""))
            return;
        // Repeat calls do nothing while an instance exists, so only one listener is attached to
        // it.
        if(interstitialAd != null)
            return;
        interstitialAd = new InterstitialAd(UnityApplicationMediation.this);
        interstitialAd.setAdUnitId(getFullAdUnitId());

        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Starts loading the next ad as soon as the shown one closes, through loadFullAd's
                // reload branch.
                loadFullAd();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                fullAdLoaded = true;
                // hasAdmobFreshedAds is set to true only here. It is cleared on every
                // show attempt, so each loaded ad is offered once.
                hasAdmobFreshedAds = true;
                // A show was requested before this load finished. The flag is cleared first, so a
                // later load does not show again on its own.
                if(displayWhenFinish){
                    displayWhenFinish = false;
                    // Show failures, including Errors, are caught here and only logged in debug
                    // builds, so they do not escape the SDK callback.
                    try{
                        interstitialAd.show();
                    }
                    catch (Exception e){
                        if(isDebug())
                            Log.d("UnityGuideApplication","mFull exception :" + e.getMessage());
                    }
                    catch (Error e){
                        if(isDebug())
                            Log.d("UnityGuideApplication","mFull error :" + e.getMessage());
                    }
                }
                if(isDebug())
                    Log.d("UnityGuideApplication","Load admob full ads ok");
            }
        });
        // First load for the new instance; the listener above handles its result.
        interstitialAd.loadAd(buildAdRequest());
    }

    /**
     * When no interstitial exists yet, this creates it and requests its first load.
     */
    public void loadFullAd(){
        if (isDebug())
            Log.d("UnityGuideApplication", "LoadAds Start: " + System.currentTimeMillis());
        // Three cases: a loaded ad is shown only if a request is pending, an unloaded ad is
        // reloaded unless a load is already running, and no instance leads to
        // createInterstitialAd.
        if(interstitialAd != null) {
            if(interstitialAd.isLoaded()) {
                if(displayWhenFinish){
                    displayWhenFinish = false;
                    // Clearing the fresh flag before show makes the next ShowAdmobBigEvent request
                    // a load instead of offering this same ad again.
                    hasAdmobFreshedAds = false;
                    interstitialAd.show();
                }
            }else {
                if(!interstitialAd.isLoading()) {
                    interstitialAd.loadAd(buildAdRequest());
                }
            }
        }
        else
            createInterstitialAd();
        if (isDebug())
            Log.d("UnityGuideApplication", "LoadAds Mid: " + System.currentTimeMillis());
    }


    /**
     * Sets up the rewarded listener on first use, then requests a load unless a video is already
     * loaded. With no reward unit id configured it returns at once and changes nothing.
     */
    private void loadRewardedVideo() {
        if(getRewardAdUnitId() == null || getRewardAdUnitId().trim().equals(""))
            return;
        if(rewardedVideoAd == null){
            rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(UnityApplicationMediation.this);
            rewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
                @Override
                public void onRewardedVideoAdLoaded() {
                }

                @Override
                public void onRewardedVideoAdOpened() {

                }

                @Override
                public void onRewardedVideoStarted() {

                }

                @Override
                public void onRewardedVideoAdClosed() {

                }

                @Override
                public void onRewarded(RewardItem rewardItem) {
                    if (isDebug())
                        Log.d("UnityApplicationMedia", "Admob Rewarded video completed!");
                    // rewardMode decides who pays. With 2, RewardDispatcher gets rewardPoint; with
                    // 1, an H5RewardEvent carries it; any other value posts the fixed video-reward
                    // payment. For example, mode 1 with rewardPoint 50 posts H5RewardEvent(50).
                    if (rewardMode == 2)
                        RewardDispatcher.dispatch(rewardPoint);
                    else {
                        if(rewardMode == 1){
                            EventBus.getDefault().post(new H5RewardEvent(rewardPoint));
                        }
                        else
                            EventBus.getDefault().post(new PaymentEvent(true, PaymentIds.VIDEO_REWARD));
                    }
                }

                @Override
                public void onRewardedVideoAdLeftApplication() {

                }

                @Override
                public void onRewardedVideoAdFailedToLoad(int errorCode) {

                }
            });
        }
        // Skipping the load while a video is ready keeps that video available. The unit id is
        // passed with each load, not set on the instance.
        if (!rewardedVideoAd.isLoaded()) {
            rewardedVideoAd.loadAd(getRewardAdUnitId(), buildAdRequest());
        }
    }

    /**
     * Adds each keyword from getKeywords in order, so an empty list gives a request with no
     * keywords. The list must not be null.
     */
    private AdRequest buildAdRequest() {
        List<String> keywords = getKeywords();
        AdRequest.Builder builder = new AdRequest.Builder();
        for (int i = 0; i < keywords.size(); i++) {
            builder.addKeyword(keywords.get(i));
        }
        return builder.build();
    }


    /**
     * Puts a centered medium-rectangle banner into the event's container.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ShowAdmobRectBannerEvent event) {
        if (isDebug())
            Log.d("UnityGuideApplication", "Time6: " + System.currentTimeMillis());
        showRectBanner(event.activity, event.direct, event.adContainer);
        if (isDebug())
            Log.d("UnityGuideApplication", "Time7: " + System.currentTimeMillis());
    }

    /**
     * Puts a vertically centered banner into the event's container, and the event's type picks its
     * size.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ShowAdmobBannerEvent event) {
        if (isDebug())
            Log.d("UnityGuideApplication", "Time8: " + System.currentTimeMillis());
        showBanner(event.activity, event.direct, event.adContainer, true, event.type);
        if (isDebug())
            Log.d("UnityGuideApplication", "Time9: " + System.currentTimeMillis());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ReleaseAdmobBannerEvent event) {
    }


    /**
     * Resets all three ad flags and drops both ad references, so the next interstitial or rewarded
     * load starts from new instances. With a null layout the views are left alone.
     */
    public void clearAds(RelativeLayout relativeLayout){
        fullAdLoaded = false;
        hasAdmobFreshedAds = false;
        bannerLoaded = false;

        if(interstitialAd != null)
        {
            interstitialAd = null;
        }
        if(rewardedVideoAd != null){

            rewardedVideoAd = null;
        }
        if(relativeLayout != null){
            removeAdViews(relativeLayout);
        }
    }

    /**
     * Destroys the banners the container holds before removing its views, so their resources are
     * released.
     */
    private static void removeAdViews(RelativeLayout relativeLayout) {
        // Children are only destroyed inside the loop, not removed, so the index visits every
        // child before removeAllViews.
        for (int i = 0; i < relativeLayout.getChildCount(); i++) {
            if (relativeLayout.getChildAt(i) instanceof AdView) {
                ((AdView) relativeLayout.getChildAt(i)).destroy();
            }
        }
        relativeLayout.removeAllViews();
    }

    /**
     * After this call the container holds exactly one view, the new banner. A blank unit id
     * returns before the container is touched.
     */
    private void showRectBanner(Context context, int direct, RelativeLayout relativeLayout) {
        try{
            if(getBannerAdUnitId() == null || getBannerAdUnitId().trim().equals(""))
                return;
            AdView admobBanner = new AdView(context);
            admobBanner.setAdUnitId(getBannerAdUnitId());
            admobBanner.setAdSize(AdSize.MEDIUM_RECTANGLE);
            RelativeLayout.LayoutParams bannerParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            bannerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            // Clearing before adding keeps repeated show events from stacking banners in the same
            // container.
            removeAdViews(relativeLayout);
            relativeLayout.addView(admobBanner, bannerParams);

            admobBanner.setAdListener(new AdListener(){
                @Override
                public void onAdLoaded() {
                    bannerLoaded = true;
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                }
            });


            admobBanner.loadAd(buildAdRequest());

        }catch (Exception e){
            // Creation and load errors, Errors included, are swallowed here and logged only in
            // debug builds.
            if (isDebug())
                Log.d("UnityGuideApplication", e.getMessage());
        } catch (Error e) {
            if (isDebug())
                Log.d("UnityGuideApplication", e.getMessage());
        }

    }

    private void showBanner(Context context, int direct, RelativeLayout relativeLayout, boolean bOverlapText, int type) {
        try{
            if(getBannerAdUnitId() == null || getBannerAdUnitId().trim().equals(""))
                return;
            AdView admobBanner = new AdView(context);
            admobBanner.setAdUnitId(getBannerAdUnitId());
            // type 0 gives LARGE_BANNER and any other value gives SMART_BANNER, so type 1 gets a
            // smart banner.
            admobBanner.setAdSize(type == 0?AdSize.LARGE_BANNER:AdSize.SMART_BANNER);
            RelativeLayout.LayoutParams bannerParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            bannerParams.addRule(RelativeLayout.CENTER_VERTICAL);
            // As in showRectBanner, the earlier banners are destroyed and replaced rather than
            // added to.
            removeAdViews(relativeLayout);
            relativeLayout.addView(admobBanner, bannerParams);
            admobBanner.loadAd(buildAdRequest());

        }catch (Exception e){
            if (isDebug())
                Log.d("UnityGuideApplication", e.getMessage());
        } catch (Error e) {
            if (isDebug())
                Log.d("UnityGuideApplication", e.getMessage());
        }

    }

    private void showReward(ShowAdmobReward event) {
        try{
            // With no reward unit id, loadRewardedVideo returns at once, so this branch goes
            // straight to the fallback.
            if(getRewardAdUnitId() == null || getRewardAdUnitId().trim().equals("") ) {
                loadRewardedVideo();
                // isRelay chooses the fallback: relayed requests try a Unity Ads video, and direct
                // ones only show the toast.
                if (event.isRelay) {
                    if (isDebug())
                        Log.d("UnityGuideApplication", "Relay to show unity reward");
                    EventBus.getDefault().post(new ShowUnityReward());
                } else
                    EventBus.getDefault().post(new ShowToast("No Ads Now."));
                return;
            }
            if (rewardedVideoAd != null && rewardedVideoAd.isLoaded()) {
                if (isDebug())
                    Log.d("UnityGuideApplication", "Show admob reward");
                rewardedVideoAd.show();

            }else {
                // Starting a load prepares for the next request, but this one still falls back.
                loadRewardedVideo();
                if (isDebug())
                    Log.d("UnityGuideApplication", "No admob reward");
                if(event.isRelay){
                    if (isDebug())
                        Log.d("UnityGuideApplication", "Relay to show unity reward");
                    EventBus.getDefault().post(new ShowUnityReward());
                }else
                    EventBus.getDefault().post(new ShowToast("No Ads Now."));
            }
        }catch (Exception e){
            if (isDebug())
                Log.d("UnityGuideApplication", e.getMessage());
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ShowAdmobReward event) {
        // The request's points are what onRewarded pays. showReward shows a loaded reward, or
        // starts a load and falls back to Unity Ads (relayed) or a toast (direct).
        rewardPoint = event.point;
        showReward(event);
    }

    /**
     * hasAdmobFreshedAds is cleared in both branches with a unit id, so even a failed show makes
     * the next ShowAdmobBigEvent load first.
     */
    private void showFullAd(boolean isRelay) {
        if (isDebug())
            Log.d("UnityGuideApplication", "Show admob full ad");
        // With no interstitial configured, relayed requests fall back to the cross-promotion ad
        // and direct ones do nothing.
        if(getFullAdUnitId() == null || getFullAdUnitId().trim().equals("")){
            if(isRelay) {
                EventBus.getDefault().post(new ShowCrossEvent());
            }
            return;
        }
        if(interstitialAd!=null && interstitialAd.isLoaded()) {
            hasAdmobFreshedAds = false;
            interstitialAd.show();
        }else {
            hasAdmobFreshedAds = false;
            if(isRelay) {
                EventBus.getDefault().post(new ShowCrossEvent());
            }
        }
    }

    /**
     * Offers only an ad marked fresh by onAdLoaded. Otherwise it asks for a load and sets
     * displayWhenFinish, which leaves the show to onAdLoaded or to a later loadFullAd that finds
     * the ad loaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ShowAdmobBigEvent event) {

        if(hasAdmobFreshedAds){
            if (isDebug())
                Log.d("UnityGuideApplication", "mHasAdmobFreshedAds " + hasAdmobFreshedAds);
            showFullAd(event.isRelay);
        }else{
            EventBus.getDefault().post(new LoadAdsEvent());
            displayWhenFinish = true;
            if (isDebug())
                Log.d("UnityGuideApplication", "DisplayWhenFinish " + displayWhenFinish);
        }
    }


    @Override
    public void onCreate() {
        super.onCreate();


    }

    /**
     * Unregistering before super stops any further events from reaching this object once
     * termination begins.
     */
    @Override
    public void onTerminate() {
        EventBus.getDefault().unregister(this);
        super.onTerminate();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final HookEvent event) {
        // A null action throws on trim, and the exception is caught and printed here.
        try {
            if (event.action.trim().equals("account")) {

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
    * save credit info to db*/
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent(final RecordCreditEvent event) {
        // Runs on an EventBus background thread, which keeps this database write off the main
        // thread.
        Dbutils.SaveCredit(this, event.packName, event.credit);
    }
    /**
     * UnityPlayeAppActivity posts this from its onCreate, so a rewarded video starts loading
     * before the first reward request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoadRewardEvent event) {
        loadRewardedVideo();
    }

    /**
     * Posted by the ShowAdmobBigEvent handler when no fresh interstitial is waiting.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoadAdsEvent event) {
        loadFullAd();
    }
}
