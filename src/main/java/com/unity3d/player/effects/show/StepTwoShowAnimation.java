package com.unity3d.player.effects.show;

import com.unity3d.player.effects.ViewAnimation;

/**
 * Slides the view in from the right while fading it in.
 */
public class StepTwoShowAnimation extends ViewAnimation {

    public StepTwoShowAnimation() {
        // Starts half a screen width to the right and ends in place.
        super(true, 1, 0);
    }
}
