package com.unity3d.player.events;

/**
 * Shows the rate dialog.
 */
public class ShowRateEvent {
}
