package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

/**
 * Stand-in for the Google Mobile Ads entry point: hands out the rewarded video ad, one shared
 * instance per application.
 */
public class MobileAds {

    private static RewardedVideoAdImpl rewardedVideoAd;

    public static synchronized RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        Context application = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // One instance per application; a new application (a fresh process) gets a fresh one.
        if (rewardedVideoAd == null || rewardedVideoAd.getContext() != application) {
            rewardedVideoAd = new RewardedVideoAdImpl(application);
        }
        return rewardedVideoAd;
    }
}
