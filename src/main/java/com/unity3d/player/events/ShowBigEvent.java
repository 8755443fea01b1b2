package com.unity3d.player.events;

/**
 * A screen's big ad request, relayed to ShowAdmobBigEvent.
 */
public class ShowBigEvent {
}
