package com.unity3d.player.events;

/**
 * Refreshes the stored times count.
 */
public class RefreshCountEvent {
}
