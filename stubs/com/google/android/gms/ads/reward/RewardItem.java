package com.google.android.gms.ads.reward;

/**
 * Stand-in for the Google Mobile Ads RewardItem: what a watched rewarded video pays.
 */
public interface RewardItem {

    String getType();

    int getAmount();
}
