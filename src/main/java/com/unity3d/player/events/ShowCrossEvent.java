package com.unity3d.player.events;

/**
 * Shows a house start ad.
 */
public class ShowCrossEvent {
}
