package com.unity3d.player.events;

/**
 * A rewarded video's points for a web game.
 */
public class H5RewardEvent {
    public int point;

    public H5RewardEvent(int point) {
        // Points are kept as given, with no range check; zero or negative pass through.
        this.point = point;
    }
}
