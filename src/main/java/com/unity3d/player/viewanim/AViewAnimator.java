package com.unity3d.player.viewanim;

import com.unity3d.player.animation.BaseViewAnimator;
import com.unity3d.player.animation.core.Animator;

/**
 * A view animation whose addListener returns the animator, so start(View) can follow it.
 */
public abstract class AViewAnimator extends BaseViewAnimator {

    /**
     * The core Animator.AnimatorListener under this animator's name.
     */
    public interface AnimatorListener extends Animator.AnimatorListener {
    }

    /**
     * Returns this as an AViewAnimator, so a call chain can go on to start(View) after adding a
     * listener.
     */
    public AViewAnimator addListener(AnimatorListener listener) {
        super.addListener(listener);
        return this;
    }
}
