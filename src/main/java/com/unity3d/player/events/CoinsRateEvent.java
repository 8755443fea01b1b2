package com.unity3d.player.events;

/**
 * Opens the app's store page.
 */
public class CoinsRateEvent {
}
