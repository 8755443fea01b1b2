package com.google.android.gms.ads;

import com.google.android.gms.ads.reward.RewardItem;

/**
 * Stand-in for the Google Mobile Ads reward item that a watched rewarded video hands out.
 */
final class RewardItemImpl implements RewardItem {

    private final String type;
    private final int amount;

    RewardItemImpl(String type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public int getAmount() {
        return amount;
    }
}
