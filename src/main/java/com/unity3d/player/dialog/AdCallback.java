/*
 * Callback with one method that reports the ad display state in a single call: which ad views are
 * playing or showing, their texts, a count, a zoom flag, an error code and AdMob flags.
 */
package com.unity3d.player.dialog;

public interface AdCallback {
    void onAdAction(boolean isStarAdPlaying,
                    boolean isExitAdShowing,
                    boolean isMoneyExitAdShowing,
                    String exitAdText,
                    String exitAdBtnText,
                    String moneyExitAdText,
                    int num,
                    boolean isZoom,
                    String errCode,
                    int hasAdmob,
                    boolean showAdmobBanner);
}
