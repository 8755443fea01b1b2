/*
 * Builds the three animators for an exit: the view's alpha goes from 1 to 0 while its X and Y
 * scale both go from 1 to 0.8.
 */
package com.unity3d.player.viewanim.exit;

import android.animation.ObjectAnimator;
import android.view.View;

import com.unity3d.player.viewanim.AViewAnimator;

/**
 * Fades the view out while it shrinks from full size to 80%.
 */
public class ExitAnimator extends AViewAnimator {

    @Override
    protected android.animation.Animator[] build(View target) {
        // The end values mirror EnterAnimator's start values, so an exit followed by an entrance
        // ends with the view back at full size and fully opaque.
        return new android.animation.Animator[]{
                ObjectAnimator.ofFloat(target, View.ALPHA, 1f, 0f),
                ObjectAnimator.ofFloat(target, View.SCALE_X, 1f, 0.8f),
                ObjectAnimator.ofFloat(target, View.SCALE_Y, 1f, 0.8f)
        };
    }
}
