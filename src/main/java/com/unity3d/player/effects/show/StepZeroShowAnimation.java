package com.unity3d.player.effects.show;

import com.unity3d.player.effects.ViewAnimation;

/**
 * Slides the view in from the left while fading it in.
 */
public class StepZeroShowAnimation extends ViewAnimation {

    public StepZeroShowAnimation() {
        // Starts half a screen width to the left and ends in place.
        super(true, -1, 0);
    }
}
