package com.unity3d.player.animation;

import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import com.unity3d.player.animation.core.Animator;

import java.util.ArrayList;

/**
 * Plays a set of android.animation animators on one view and reports its start, cancel and end to
 * this animator's listeners, passing itself as the core Animator.
 */
public abstract class BaseViewAnimator extends Animator {
    /**
     * In milliseconds, as AnimatorSet.setDuration takes it.
     */
    public static final long DEFAULT_DURATION = 300;

    private long duration = DEFAULT_DURATION;
    /**
     * One interpolator instance is shared by every set this animator starts.
     */
    private Interpolator interpolator = new AccelerateDecelerateInterpolator();
    private android.animation.Animator running;

    /**
     * Builds the property animators (all played together) that move the target.
     */
    protected abstract android.animation.Animator[] build(View target);

    @Override
    public Animator setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    @Override
    public void setInterpolator(Interpolator value) {
        this.interpolator = value;
    }

    /**
     * Animates the target; a run still going is cancelled first. With a null target the
     * listeners are told start and end at once.
     */
    public void start(View target) {
        // The old set reports cancel and end before the new run begins, so listeners hear every
        // run close.
        cancel();
        if (target == null) {
            notifyStart();
            notifyEnd();
            return;
        }
        final AnimatorSet set = new AnimatorSet();
        // build runs on every start, so the offsets follow the current screen size.
        set.playTogether(build(target));
        set.setDuration(duration);
        set.setInterpolator(interpolator);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(android.animation.Animator animation) {
                notifyStart();
            }

            @Override
            public void onAnimationCancel(android.animation.Animator animation) {
                notifyCancel();
            }

            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                // Clears running only when no newer set has replaced it, so a late end from an old
                // set cannot drop the current one.
                if (running == set) {
                    running = null;
                }
                notifyEnd();
            }
        });
        // Assigned before start so that a cancel or end called from a start listener finds this
        // set.
        running = set;
        set.start();
    }

    /**
     * Stops a running animation where it is; listeners hear cancel, then end.
     */
    public void cancel() {
        if (running != null) {
            running.cancel();
        }
    }

    /**
     * Jumps a running animation to its final values; listeners hear end.
     */
    @Override
    public void end() {
        if (running != null) {
            running.end();
        }
    }

    @Override
    public Animator copy() {
        BaseViewAnimator anim = (BaseViewAnimator) super.copy();
        // The copy must not hold this animator's running set, or cancelling the copy would stop
        // this one.
        anim.running = null;
        return anim;
    }

    /**
     * Listeners may add or remove listeners while being told, so a copy of the list is walked.
     */
    private ArrayList<AnimatorListener> snapshot() {
        ArrayList<AnimatorListener> listeners = getListeners();
        return listeners == null ? new ArrayList<AnimatorListener>() : new ArrayList<>(listeners);
    }

    private void notifyStart() {
        for (AnimatorListener listener : snapshot()) {
            listener.onAnimationStart(this);
        }
    }

    private void notifyCancel() {
        for (AnimatorListener listener : snapshot()) {
            listener.onAnimationCancel(this);
        }
    }

    private void notifyEnd() {
        for (AnimatorListener listener : snapshot()) {
            listener.onAnimationEnd(this);
        }
    }
}
