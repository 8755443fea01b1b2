package com.unity3d.player.events;

/**
 * Shows an interstitial; a relayed request with none ready shows a house ad instead.
 */
public class ShowAdmobBigEvent {
    public boolean isRelay;

    public ShowAdmobBigEvent() {
        // The no-argument form is a relayed request, so a house ad may stand in.
        this(true);
    }

    public ShowAdmobBigEvent(boolean isRelay) {
        this.isRelay = isRelay;
    }
}
