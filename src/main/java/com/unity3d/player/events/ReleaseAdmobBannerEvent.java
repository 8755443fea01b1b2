package com.unity3d.player.events;

/**
 * Releases the banner.
 */
public class ReleaseAdmobBannerEvent {
}
