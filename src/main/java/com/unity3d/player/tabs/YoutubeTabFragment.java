package com.unity3d.player.tabs;

/**
 * The video (YouTube) tab: shows its source page in a WebView (see TabFragment).
 */
public class YoutubeTabFragment extends TabFragment {
}
