package com.unity3d.player.events;

/**
 * Loads a rewarded video.
 */
public class LoadRewardEvent {
}
