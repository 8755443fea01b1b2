package com.unity3d.player.events;

/**
 * Shows a loaded rewarded video worth the given points.
 */
public class ShowAdmobReward {
    public int point;
    public boolean isRelay;

    public ShowAdmobReward(int point, boolean isRelay) {
        this.point = point;
        // Points and the relay flag are kept as given; points have no range check.
        this.isRelay = isRelay;
    }
}
