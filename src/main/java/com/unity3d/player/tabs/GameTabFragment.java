package com.unity3d.player.tabs;

/**
 * The more-games tab: shows its source page in a WebView (see TabFragment).
 */
public class GameTabFragment extends TabFragment {
}
