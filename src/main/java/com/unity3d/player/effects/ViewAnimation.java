package com.unity3d.player.effects;

import android.animation.ObjectAnimator;
import android.util.DisplayMetrics;
import android.view.View;

import com.unity3d.player.animation.BaseViewAnimator;
import com.unity3d.player.animation.core.Animator;

import java.util.ArrayList;

/**
 * Slides a view in from (show) or out to (hide) one side of the screen while fading it.
 * Subclasses only pick the side.
 */
public abstract class ViewAnimation extends BaseViewAnimator {

    /**
     * The core Animator.AnimatorListener under this animation's name.
     */
    public interface AnimatorListener extends Animator.AnimatorListener {
    }

    private final boolean show;
    /**
     * The subclasses use only -1, 0 and 1. A larger value moves further; 2 means a full screen.
     */
    private final int sideX;
    private final int sideY;

    /**
     * @param show  true to slide in and fade in, false to slide out and fade out
     * @param sideX -1 for the left side, 1 for the right side, 0 for neither
     * @param sideY -1 for the top, 1 for the bottom, 0 for neither
     */
    protected ViewAnimation(boolean show, int sideX, int sideY) {
        this.show = show;
        this.sideX = sideX;
        this.sideY = sideY;
    }

    /**
     * Replaces any listener set before with this one (null leaves none).
     */
    public ViewAnimation setListener(AnimatorListener listener) {
        // The loop walks a copy because removeListener changes the list being read.
        ArrayList<Animator.AnimatorListener> old = getListeners();
        if (old != null) {
            for (Animator.AnimatorListener l : new ArrayList<>(old)) {
                removeListener(l);
            }
        }
        if (listener != null) {
            addListener(listener);
        }
        return this;
    }

    @Override
    protected android.animation.Animator[] build(View target) {
        // Half the screen is far enough to start (or end) well off centre, even before layout.
        DisplayMetrics metrics = target.getResources().getDisplayMetrics();
        // For example, sideX -1 on a 1080 px wide screen starts or ends 540 px to the left.
        float awayX = sideX * metrics.widthPixels / 2f;
        float awayY = sideY * metrics.heightPixels / 2f;
        if (show) {
            // The axis with side 0 still animates from 0 to 0, so any translation set elsewhere is
            // reset. A hidden view is left offset and at alpha 0.
            return new android.animation.Animator[]{
                    ObjectAnimator.ofFloat(target, View.TRANSLATION_X, awayX, 0f),
                    ObjectAnimator.ofFloat(target, View.TRANSLATION_Y, awayY, 0f),
                    ObjectAnimator.ofFloat(target, View.ALPHA, 0f, 1f)
            };
        }
        return new android.animation.Animator[]{
                ObjectAnimator.ofFloat(target, View.TRANSLATION_X, 0f, awayX),
                ObjectAnimator.ofFloat(target, View.TRANSLATION_Y, 0f, awayY),
                ObjectAnimator.ofFloat(target, View.ALPHA, 1f, 0f)
        };
    }
}
