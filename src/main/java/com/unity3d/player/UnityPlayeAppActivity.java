/*
 * Base activity that links game screens to billing, Unity Ads, AWS services, a rate dialog and the
 * application's AdMob handlers. onCreate registers on EventBus and sets up each service in its own
 * try block, so one failing SDK does not stop the others, then asks for a rewarded video to
 * preload. Handlers turn generic requests (banner, interstitial, reward) into AdMob events, and
 * the application falls back here through ShowUnityReward and ShowCrossEvent. Purchases, completed
 * Unity videos, shares and ratings all pay by posting PaymentEvent. Shares and ratings pay only
 * after the user has been away long enough, which onPause and onResume measure.
 */
package com.unity3d.player;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.amazonaws.mobile.client.AWSMobileClient;
import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.normelor.activity.StoreUtils;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.player.aws.AwsAnalyticsHolder;
import com.unity3d.player.aws.AwsNotificationHolder;
import com.unity3d.player.aws.AwsPinpointHolder;
import com.unity3d.player.dialog.AdDialogManager;
import com.unity3d.player.db.Dbutils;
import com.unity3d.player.db.bean.AdsDb;
import com.unity3d.player.db.bean.RateDb;
import com.unity3d.player.dialog2.DialogFactory;
import com.unity3d.player.dialog2.OkDialog;
import com.unity3d.player.dialog2.RateDialog;
import com.unity3d.player.events.AnalyticsEvent;
import com.unity3d.player.events.BuyProductEvent;
import com.unity3d.player.events.LoadRewardEvent;
import com.unity3d.player.events.PaymentEvent;
import com.unity3d.player.events.QuitEvent;
import com.unity3d.player.events.ShowAdmobBannerEvent;
import com.unity3d.player.events.ShowAdmobBigEvent;
import com.unity3d.player.events.ShowAdmobReward;
import com.unity3d.player.events.ShowBannerEvent;
import com.unity3d.player.events.ShowBigEvent;
import com.unity3d.player.events.ShowCrossEvent;
import com.unity3d.player.events.ShowRateEvent;
import com.unity3d.player.events.ShowReward;
import com.unity3d.player.events.ShowUnityReward;
import com.unity3d.player.rate.ProperRatingBar;
import com.unity3d.player.rate.RateListener;
import com.unity3d.player.storage.PreferenceStore;

import app.res.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class UnityPlayeAppActivity extends AppCompatActivity
        implements BillingProcessor.IBillingHandler, View.OnClickListener, IUnityAdsListener, RateListener {

    /**
     * Stays null if construction throws; the handlers that use it catch the resulting exception.
     */
    protected  BillingProcessor billingProcessor;
    private AdDialogManager adHelper;

    protected static int launchCount;
    /**
     * Set when the share action starts and consumed by the next onResume.
     */
    private boolean sharedFlag;
    /**
     * Set when a high rating opens the store and consumed by the next onResume.
     */
    private boolean rateOpened;
    /**
     * Read from the rate record in onCreate; it stays 0 if the record is missing or the read
     * fails.
     */
    protected int quitTimes = 0;



    protected Dialog dialog;
    protected PreferenceStore prefs;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so handlers run only while the activity is
        // alive.
        EventBus.getDefault().register(this);

        try{
            BillingProcessor.isIabServiceAvailable(this);
            billingProcessor = new BillingProcessor(this, ((UnityApplication) getApplicationContext()).getLicenseKey(), this);
        }catch (Exception | Error ne)
        {

        }

        try {
            UnityAds.initialize(this,((UnityApplication) getApplication()).getUnityGameId(),this,isVipUser());
        }catch (Exception | Error e) {}
        pauseTime = 0;

        prefs = new PreferenceStore(this, "count");

        try{
            // AWS setup failures are swallowed so the activity still opens without those services.
            AwsPinpointHolder.GetInstacne().Init(this);
            AwsAnalyticsHolder.GetInstance().Init(this);

            String appLabel = ((UnityApplication)getApplicationContext()).getAppLabel();
            AwsNotificationHolder.GetInstance().Init(this, appLabel);

            AWSMobileClient.getInstance().initialize(this).execute();
        }catch (Exception e){
        }

        try{
            quitTimes = Dbutils.GetRateDb(this).getMQuitTimes();
        }catch (Exception e){

        }

        adHelper = new AdDialogManager();
        adHelper.init(this);

        // This activity is the dialog's click listener, so its OK button is handled in onClick.
        dialog = new OkDialog(this, this);
        dialog.setContentView(R.layout.dialog_text);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        EventBus.getDefault().post(new AnalyticsEvent("activity", UnityPlayeAppActivity.class.getSimpleName()));
        // The application handles this by loading a rewarded video ahead of the first request.
        EventBus.getDefault().post(new LoadRewardEvent());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ShowBannerEvent event) {
        try{
            EventBus.getDefault().post(new ShowAdmobBannerEvent(event.activity, event.direct, event.adContainer, event.type));
        }catch (Exception ne)
        {

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ShowBigEvent event) {
        EventBus.getDefault().post(new ShowAdmobBigEvent());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ShowUnityReward event) {

        if(UnityAds.isReady())
            UnityAds.show(this);
        else
            Toast.makeText(UnityPlayeAppActivity.this, "No ads now.", Toast.LENGTH_SHORT).show();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ShowReward event) {
        EventBus.getDefault().post(new ShowAdmobReward(event.point, true));
    }


    /**
     * These flags are kept in the "count" preference store that onCreate opens, so prefs must be
     * set first.
     */
    public void markShared() {
        prefs.putBoolean("shared", true);
    }

    public void markFollowed() {
        prefs.putBoolean("followed", true);
    }

    public void setNoAd(boolean value) {
        prefs.putBoolean("noad", value);
    }

    /**
     * Returns false until setNoAd has stored a value.
     */
    public boolean isNoAd() {
        return prefs.getBoolean("noad", false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try
        {
            // Billing sees the result first, and only results it does not claim go to super.
            if (!billingProcessor.handleActivityResult(requestCode, resultCode, data)) {
                super.onActivityResult(requestCode, resultCode, data);
            }
        }
        catch (Exception | Error e1)
        {
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);

        try
        {
            if(billingProcessor != null)
                billingProcessor.release();
        }
        catch (Exception | Error e1){

        }
        super.onDestroy();
        rateDialog = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BuyProductEvent event) {
        try
        {
            // VIP users are always sent to the VIP product, whatever product the event names.
            if(isVipUser())
                billingProcessor.purchase(this, PaymentIds.VIP);
            else
                billingProcessor.purchase(this, event.product);
        }
        catch(Exception | Error ne)
        {
        }
    }

    /**
     * Milliseconds the user must stay away after a share or rating before the reward is paid.
     */
    protected long resumeDelay = 5000;
    protected long pauseTime = 0;
    @Override
    protected void onPause() {
        super.onPause();
        // Marks when the user left, and onResume measures the time away from this value.
        pauseTime = System.currentTimeMillis();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rewards share/rate only when the user stayed away longer than resumeDelay.
        if (rateOpened || sharedFlag) {
            // For example, pausing at 10000 and resuming at 16000 gives 6000, which exceeds 5000
            // and pays; resuming at 14000 gives 4000 and pays nothing. A share takes precedence
            // over a rating.
            long durTime = System.currentTimeMillis() - pauseTime;
            if (resumeDelay < durTime) {
                if (sharedFlag) {
                    EventBus.getDefault().post(new PaymentEvent(true, PaymentIds.SHARE_REWARD));
                } else if (rateOpened) {
                    EventBus.getDefault().post(new PaymentEvent(true, PaymentIds.RATE_REWARD));
                }
            }
        }
        // Both flags are cleared on every resume, so a short trip away gives up the reward for
        // good.
        sharedFlag = false;
        rateOpened = false;
    }

    /**
     * Quits only when a rate record exists and the application allows quitting. A money exit ad or
     * a plain exit ad shown first keeps the activity open.
     */
    public void finishIfAllowed(){
        if (Dbutils.GetRateDb(this) != null) {
            if (((UnityApplication)getApplicationContext()).isQuitAllowed()) {
                if (!adHelper.showExitMoneyAd()) {
                    if (adHelper.showExitAd()) {
                    } else
                        finish();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        finishIfAllowed();
    }




    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ShowCrossEvent event) {
        adHelper.showRandomStartAd();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(QuitEvent event) {
        finishIfAllowed();
    }

    RateDialog rateDialog = null;
    /**
     * Runs on a background thread, so building and showing the dialog is moved to the UI thread.
     * The dialog is created once and then reused.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onMessageEvent(ShowRateEvent event) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (rateDialog == null)
                    rateDialog = DialogFactory.createRateDialog(UnityPlayeAppActivity.this, UnityPlayeAppActivity.this, UnityPlayeAppActivity.this);
                rateDialog.show();
            }
        });
    }
    AdsDb adsDb = null;
    protected void showAds(AdsDb db)
    {
        adHelper.showStartAd(db);
    }
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dialog_txt_ok) {
            dialog.dismiss();
        } else if (v.getId() == R.id.guide_menu_share) {
            // Lets the next onResume pay the share reward if the user was away long enough.
            sharedFlag = true;
            String share = getString(R.string.share_name) + " : ";
            // The store link carries a referrer marking installs that came from shares.
            String shareUrl = "https://play.google.com/store/apps/details?id=" + getPackageName() + "&referrer=utm_source%3Dshare";
            StoreUtils.shareText(this, share + shareUrl);
        } else if (v.getId() == R.id.rate_cancel) {
            EventBus.getDefault().post(new AnalyticsEvent("rate", "cancel"));
            // Safe to dismiss here because this button only exists inside the rate dialog.
            rateDialog.dismiss();
            RateDb rateDb = Dbutils.GetRateDb(UnityPlayeAppActivity.this);
            // Cancelling also marks the user as rated, so declining counts the same as rating.
            rateDb.setMIsRated(true);
            Dbutils.SaveRateDb(UnityPlayeAppActivity.this, rateDb);
            try {
                // Same quit path as finishIfAllowed but without the rate-record check, and any
                // exception is ignored.
                if (((UnityApplication)getApplicationContext()).isQuitAllowed()) {
                    if (!adHelper.showExitMoneyAd()) {
                        if (adHelper.showExitAd()) {
                        } else
                            finish();
                    }
                }
            } catch (Exception e) {
            }
        }
    }
    /**
     * A purchase reported by the billing client pays through PaymentEvent.
     */
    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {
        EventBus.getDefault().post(new PaymentEvent(true, productId));
    }

    @Override
    public void onPurchaseHistoryRestored() {
    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {
        Log.w("UnityPlayeAppActivity", "billing error " + errorCode, error);
    }

    @Override
    public void onBillingInitialized() {
    }

    @Override
    public void onUnityAdsReady(String placementId) {
    }

    @Override
    public void onUnityAdsStart(String placementId) {
    }

    /**
     * A video watched to the end pays the video reward.
     */
    @Override
    public void onUnityAdsFinish(String placementId, UnityAds.FinishState result) {
        if (result == UnityAds.FinishState.COMPLETED) {
            EventBus.getDefault().post(new PaymentEvent(true, PaymentIds.VIDEO_REWARD));
        }
    }

    @Override
    public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
        Log.w("UnityPlayeAppActivity", "unity ads error " + error + ": " + message);
    }

    /**
     * Every rating marks the user as rated. Four stars or more opens the store; the return from it
     * pays the rate reward in onResume.
     */
    @Override
    public void onRatingSelected(ProperRatingBar ratingBar) {
        int rating = ratingBar.getRating();
        EventBus.getDefault().post(new AnalyticsEvent("ret_star", "" + rating));
        if (rating >= 4) {
            StoreUtils.openStoreSafely(this, getPackageName());
            rateOpened = true;
        }
        RateDb rateDb = Dbutils.GetRateDb(this);
        rateDb.setMIsRated(true);
        Dbutils.SaveRateDb(this, rateDb);
        rateDialog.dismiss();
    }

    /**
     * Subclasses supply these. isVipUser also decides the product bought and is passed to
     * UnityAds.initialize.
     */
    public abstract String getNotificationChannelId();
    public abstract String getAppName();
    public abstract String getAdUnitId();
    public abstract boolean isVipUser();
    public abstract void startGame();
}
