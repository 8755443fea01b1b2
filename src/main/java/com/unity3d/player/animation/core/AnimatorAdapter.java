package com.unity3d.player.animation.core;

/**
 * An abstract adapter class for AnimatorListener. The methods in this class
 * are empty, which allows implementations of the interface to override only the methods
 * they are interested in.
 */
public abstract class AnimatorAdapter implements Animator.AnimatorListener{

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
    }
}
