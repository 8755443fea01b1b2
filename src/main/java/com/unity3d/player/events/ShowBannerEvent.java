/*
 * The constructor leaves type at Java's default of 0, so a ShowAdmobBannerEvent relayed from it
 * asks for the large banner unless a caller sets the public field.
 */
package com.unity3d.player.events;

import android.app.Activity;
import android.widget.RelativeLayout;

/**
 * A screen's banner request, relayed to ShowAdmobBannerEvent.
 */
public class ShowBannerEvent {
    public Activity activity;
    public int direct;
    public RelativeLayout adContainer;
    public int type;

    public ShowBannerEvent(Activity activity, int direct, RelativeLayout adContainer) {
        this.activity = activity;
        this.direct = direct;
        this.adContainer = adContainer;
    }
}
