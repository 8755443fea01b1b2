package com.unity3d.player.effects.hide;

import com.unity3d.player.effects.ViewAnimation;

/**
 * Slides the view up out of the top while fading it out.
 */
public class StepOneHideAnimation extends ViewAnimation {

    public StepOneHideAnimation() {
        // Ends half a screen height above its place, with no sideways move.
        super(false, 0, -1);
    }
}
