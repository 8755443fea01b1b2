package com.unity3d.player.events;

/**
 * Loads an interstitial.
 */
public class LoadAdsEvent {
}
