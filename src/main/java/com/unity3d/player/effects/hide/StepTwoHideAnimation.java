package com.unity3d.player.effects.hide;

import com.unity3d.player.effects.ViewAnimation;

/**
 * Slides the view out to the right while fading it out.
 */
public class StepTwoHideAnimation extends ViewAnimation {

    public StepTwoHideAnimation() {
        // Ends half a screen width to the right, with no vertical move.
        super(false, 1, 0);
    }
}
