/*
 * Carries the activity, direct value and container for a banner; the three-argument constructor
 * delegates with type 0, which selects the large banner.
 */
package com.unity3d.player.events;

import android.app.Activity;
import android.widget.RelativeLayout;

/**
 * Fills the container with a banner: large for type 0, smart otherwise.
 */
public class ShowAdmobBannerEvent {
    public Activity activity;
    public int direct;
    public RelativeLayout adContainer;
    public int type;

    public ShowAdmobBannerEvent(Activity activity, int direct, RelativeLayout adContainer) {
        this(activity, direct, adContainer, 0);
    }

    public ShowAdmobBannerEvent(Activity activity, int direct, RelativeLayout adContainer, int type) {
        this.activity = activity;
        this.direct = direct;
        this.adContainer = adContainer;
        this.type = type;
    }
}
