package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads AdListener: the ad life-cycle callbacks, all empty here, so a
 * subclass overrides only those it needs. They are called on the main thread.
 */
public class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdOpened() {
    }

    public void onAdLoaded() {
    }
}
