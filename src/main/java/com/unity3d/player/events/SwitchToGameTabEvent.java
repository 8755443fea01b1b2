package com.unity3d.player.events;

/**
 * Selects the game tab.
 */
public class SwitchToGameTabEvent {
}
