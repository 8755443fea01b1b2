/*
 * Shows full-screen cross-promotion ad dialogs and handles every click on them. init must run
 * first: it builds the start, exit and money-exit dialogs through DialogFactory with this object
 * as click listener. The start and exit show methods take an ad from Dbutils.PickOneAds, load its
 * large image through WebImage, keep the ad URL in the ImageView's tag, show the dialog and save a
 * raised show count. onClick reads that tag back to open the store and posts analytics events
 * through EventBus. Dialogs are cast to LockableDialog for cancel and lock control.
 */
package com.unity3d.player.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import app.res.R;

import com.unity3d.player.UnityApplication;
import com.unity3d.player.db.Dbutils;
import com.unity3d.player.db.bean.AdsDb;
import com.unity3d.player.dialog2.DialogFactory;
import com.unity3d.player.events.AnalyticsEvent;
import com.unity3d.player.events.ShowAdmobBigEvent;
import com.normelor.activity.StoreUtils;
import com.unity3d.player.webimage.WebImage;

import org.greenrobot.eventbus.EventBus;

public class AdDialogManager implements View.OnClickListener {

    private Dialog startAdDialog;
    private Dialog exitAdDialog;
    private Dialog exitMoneyDialog;

    private Activity activity;


    public void init(Activity activity) {
        this.activity = activity;

        startAdDialog = DialogFactory.createStartDialog(this.activity, this);
        exitAdDialog = DialogFactory.createExitDialog(this.activity, this);
        exitMoneyDialog = DialogFactory.createMoneyExitDialog(this.activity, this);
    }

    /**
     * Returns true only when the image loaded and the dialog was shown. A null ad or a missing
     * dialog (before init) posts ShowAdmobBigEvent(false); an image that fails to load returns
     * false without posting anything.
     */
    public boolean showStartAd(AdsDb ad) {
        if (ad != null && startAdDialog != null) {
            WebImage loader = new WebImage(ad.getBigUrl());
            Bitmap bmp = loader.getBitmap(activity);
            ImageView iv = (ImageView) startAdDialog.findViewById(R.id.start_ad);
            iv.setTag(ad.getAdurl());
            if (bmp != null) {
                EventBus.getDefault().post(new AnalyticsEvent("show_start_ad", ad.getAdurl()));
                iv.setImageBitmap(bmp);
                // A forced ad makes the dialog ignore back presses and outside touches, so it
                // closes only through a button.
                if (ad.getIsForce()) {
                    ((LockableDialog) startAdDialog).disableCancel();
                } else {
                    ((LockableDialog) startAdDialog).enableCancel();
                }
                startAdDialog.show();
                // The count is saved only after the dialog is actually shown; a failed image load
                // leaves it unchanged.
                ad.setShowTimes(ad.getShowTimes() + 1);
                Dbutils.SaveAdsDb(activity, ad);
                return true;
            }
        } else {
            EventBus.getDefault().post(new ShowAdmobBigEvent(false));
        }

        return false;
    }

    public boolean showRandomStartAd() {
        return showStartAd(Dbutils.PickOneAds(activity, true));
    }


    public boolean showExitMoneyAd() {
        try {
            // Shown only when the application reports the money exit ad as enabled; any exception,
            // for example before init, returns false.
            if (((UnityApplication) activity.getApplicationContext()).isMoneyExitAdEnabled()) {
                exitMoneyDialog.show();
                return true;
            }
        } catch (Exception ignored) {
        }

        return false;
    }

    public boolean showExitAd() {
        // Works like showStartAd, but a null ad or missing dialog only returns false, with no
        // AdMob event.
        AdsDb ad = Dbutils.PickOneAds(activity, true);

        if (ad != null && exitAdDialog != null) {
            WebImage loader = new WebImage(ad.getBigUrl());

            Bitmap bmp = loader.getBitmap(activity);
            ImageView iv = (ImageView) exitAdDialog.findViewById(R.id.exit_ad);
            iv.setTag(ad.getAdurl());
            if (bmp != null) {
                EventBus.getDefault().post(new AnalyticsEvent("show_exit_ad", ad.getAdurl()));
                iv.setImageBitmap(bmp);
                if (ad.getIsForce()) {
                    ((LockableDialog) exitAdDialog).disableCancel();
                } else {
                    ((LockableDialog) exitAdDialog).enableCancel();
                }
                exitAdDialog.show();
                ad.setShowTimes(ad.getShowTimes() + 1);
                Dbutils.SaveAdsDb(activity, ad);
                return true;
            }
        }

        return false;
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id. The exit close buttons call cancel, which also
        // fires the dialog's cancel listener, while the other branches use dismiss.
        if (v.getId() == R.id.start_ad_close) {
            if (startAdDialog != null) {
                startAdDialog.dismiss();
            }
        } else if (v.getId() == R.id.exit_ad_close) {
            if (exitAdDialog != null) {
                exitAdDialog.cancel();
            }
        } else if (v.getId() == R.id.exit_money_ad_close) {
            if (exitMoneyDialog != null) {
                exitMoneyDialog.cancel();
            }
        } else if (v.getId() == R.id.exit_ad_exit_app) {
            ((LockableDialog) exitAdDialog).setLocked(false);
            if (exitAdDialog != null) {
                exitAdDialog.dismiss();
            }
            if (activity != null) {
                activity.finish();
            }
        } else if (v.getId() == R.id.exit_money_ad_exit_app) {
            ((LockableDialog) exitMoneyDialog).setLocked(false);
            if (exitMoneyDialog != null) {
                exitMoneyDialog.dismiss();
            }
            if (activity != null) {
                activity.finish();
            }
        } else if (v.getId() == R.id.exit_ad_close) {
            if (exitAdDialog != null) {
                exitAdDialog.dismiss();
            }
        } else if (v.getId() == R.id.start_ad) {
            ImageView iv = (ImageView) startAdDialog.findViewById(R.id.start_ad);
            // The URL comes from the tag set when the ad was shown.
            String adurl = (String) iv.getTag();
            EventBus.getDefault().post(new AnalyticsEvent("click_start_ad", adurl));
            if (startAdDialog != null) {
                startAdDialog.dismiss();
            }
            // The start dialog is dismissed before the store opens; the exit ad branch below opens
            // the store first and dismisses afterwards.
            activity.startActivity(StoreUtils.buildStoreIntent(activity, adurl));

        } else if (v.getId() == R.id.exit_ad) {
            ImageView iv = (ImageView) exitAdDialog.findViewById(R.id.exit_ad);
            String adurl = (String) iv.getTag();
            EventBus.getDefault().post(new AnalyticsEvent("click_exit_ad", adurl));
            activity.startActivity(StoreUtils.buildStoreIntent(activity, adurl));
            if (exitAdDialog != null) {
                exitAdDialog.dismiss();
            }
        }
    }
}
