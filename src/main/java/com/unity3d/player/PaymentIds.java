/*
 * Holds string constants that are compared against PaymentEvent.paymentID; because they are
 * compile-time constants they are copied into each class that uses them, so a changed value only
 * takes effect after those classes are recompiled.
 */
package com.unity3d.player;

/**
 * The product ids that PaymentEvent carries: store products and the app's own rewards.
 */
public class PaymentIds {
    public static final String TIMES_PACK_1 = "times_pack_1";
    public static final String TIMES_PACK_2 = "times_pack_2";
    public static final String TIMES_PACK_3 = "times_pack_3";
    public static final String TIMES_PACK_4 = "times_pack_4";
    public static final String TIMES_PACK_5 = "times_pack_5";
    public static final String PACK_15_TIMES = "pack_15_times";
    public static final String PACK_100_TIMES = "pack_100_times";
    public static final String BUNDLE_1 = "bundle_1";
    public static final String BUNDLE_2 = "bundle_2";
    public static final String BUNDLE_3 = "bundle_3";
    public static final String NO_ADS = "no_ads";
    /**
     * NMainActivity.isVipUser asks the billing client whether this id is purchased, so it must
     * equal the product's id in the store.
     */
    public static final String VIP = "vip";
    public static final String SHARE_REWARD = "share_reward";
    public static final String FOLLOW_REWARD = "follow_reward";
    public static final String RATE_REWARD = "rate_reward";
    public static final String VIDEO_REWARD = "video_reward";
}
