package com.unity3d.player.effects.show;

import com.unity3d.player.effects.ViewAnimation;

/**
 * Slides the view down from the top while fading it in.
 */
public class StepOneShowAnimation extends ViewAnimation {

    public StepOneShowAnimation() {
        // Starts half a screen height above its place and ends there.
        super(true, 0, -1);
    }
}
