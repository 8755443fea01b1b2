package com.unity3d.player.effects.hide;

import com.unity3d.player.effects.ViewAnimation;

/**
 * Slides the view out to the left while fading it out.
 */
public class StepZeroHideAnimation extends ViewAnimation {

    public StepZeroHideAnimation() {
        // Ends half a screen width to the left, with no vertical move.
        super(false, -1, 0);
    }
}
