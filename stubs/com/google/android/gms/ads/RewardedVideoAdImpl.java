/*
 * Plays a rewarded video without network or video: load and show only post listener callbacks to
 * the main looper, and each show uses up the load.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

/**
 * Stand-in for the Google Mobile Ads rewarded video implementation. No network: a load answers on
 * the main looper; show reports opened, started, the reward and closed on the main looper, and the
 * shown ad is used up.
 */
final class RewardedVideoAdImpl implements RewardedVideoAd {

    private static final String TAG = "RewardedVideoAd";

    /** What one watched video pays. */
    static final String REWARD_TYPE = "reward";
    static final int REWARD_AMOUNT = 1;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private RewardedVideoAdListener listener;
    private boolean loaded;

    RewardedVideoAdImpl(Context context) {
        this.context = context;
    }

    Context getContext() {
        return context;
    }

    @Override
    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void loadAd(String adUnitId, AdRequest request) {
        final boolean valid = adUnitId != null && !adUnitId.trim().isEmpty();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!valid) {
                    if (listener != null) {
                        listener.onRewardedVideoAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
                    }
                    return;
                }
                loaded = true;
                if (listener != null) {
                    listener.onRewardedVideoAdLoaded();
                }
            }
        });
    }

    @Override
    public boolean isLoaded() {
        return loaded;
    }

    @Override
    public void show() {
        if (!loaded) {
            Log.w(TAG, "The rewarded video has not loaded.");
            return;
        }
        loaded = false;
        // The reward here is always one of type "reward"; in the Google Mobile Ads SDK it comes
        // from the ad unit's settings.
        final RewardItem reward = new RewardItemImpl(REWARD_TYPE, REWARD_AMOUNT);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRewardedVideoAdOpened();
                    listener.onRewardedVideoStarted();
                    listener.onRewarded(reward);
                    listener.onRewardedVideoAdClosed();
                }
            }
        });
    }
}
