/*
 * Builds the three animators for an entrance: the view's alpha goes from 0 to 1 while its X and Y
 * scale both go from 0.8 to 1.
 */
package com.unity3d.player.viewanim.enter;

import android.animation.ObjectAnimator;
import android.view.View;

import com.unity3d.player.viewanim.AViewAnimator;

/**
 * Fades the view in while it grows from 80% to full size.
 */
public class EnterAnimator extends AViewAnimator {

    @Override
    protected android.animation.Animator[] build(View target) {
        // The three animators start from hidden and 80% size, so the view appears to pop in from
        // its centre as it fades in.
        return new android.animation.Animator[]{
                ObjectAnimator.ofFloat(target, View.ALPHA, 0f, 1f),
                ObjectAnimator.ofFloat(target, View.SCALE_X, 0.8f, 1f),
                ObjectAnimator.ofFloat(target, View.SCALE_Y, 0.8f, 1f)
        };
    }
}
