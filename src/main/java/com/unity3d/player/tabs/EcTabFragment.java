package com.unity3d.player.tabs;

/**
 * The shop (EC) tab: shows its source page in a WebView (see TabFragment).
 */
public class EcTabFragment extends TabFragment {
}
