package com.unity3d.player.events;

/**
 * Shows a Unity rewarded ad.
 */
public class ShowUnityReward {
}
