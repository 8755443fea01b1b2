package com.unity3d.player.events;

/**
 * Asks the screen to quit by its rules.
 */
public class QuitEvent {
}
