package com.unity3d.player.events;

/**
 * A screen's rewarded video request worth the given points.
 */
public class ShowReward {
    public int point;

    public ShowReward(int point) {
        // Points are kept as given; zero or negative values are not refused.
        this.point = point;
    }
}
