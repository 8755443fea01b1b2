/*
 * Holds the activity, direct value and container as given; it has no type field, so no size choice
 * travels with it.
 */
package com.unity3d.player.events;

import android.app.Activity;
import android.widget.RelativeLayout;

/**
 * Fills the container with a rectangle banner.
 */
public class ShowAdmobRectBannerEvent {
    public Activity activity;
    public int direct;
    public RelativeLayout adContainer;

    public ShowAdmobRectBannerEvent(Activity activity, int direct, RelativeLayout adContainer) {
        this.activity = activity;
        this.direct = direct;
        this.adContainer = adContainer;
    }
}
