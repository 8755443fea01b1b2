package com.unity3d.player.effects.hide;

import com.unity3d.player.effects.ViewAnimation;

/**
 * Slides the view down out of the bottom while fading it out.
 */
public class StepThreeHideAnimation extends ViewAnimation {

    public StepThreeHideAnimation() {
        // Ends half a screen height below its place, with no sideways move.
        super(false, 0, 1);
    }
}
