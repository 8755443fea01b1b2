package com.unity3d.player.effects.show;

import com.unity3d.player.effects.ViewAnimation;

/**
 * Slides the view up from the bottom while fading it in.
 */
public class StepThreeShowAnimation extends ViewAnimation {

    public StepThreeShowAnimation() {
        // Starts half a screen height below its place and ends there.
        super(true, 0, 1);
    }
}
