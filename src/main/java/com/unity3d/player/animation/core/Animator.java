package com.unity3d.player.animation.core;

import android.view.animation.Interpolator;

import java.util.ArrayList;

/**
 * Base class for animations; listeners are held in a lazily created list that stays null while
 * empty.
 */
public abstract class Animator implements Cloneable {
    ArrayList<AnimatorListener> listeners = null;

    public interface AnimatorListener {

        /**
         * <p>Notifies the start of the animation.</p>
         *
         * @param animation The started animation.
         */
        void onAnimationStart(Animator animation);

        /**
         * <p>Notifies the end of the animation.</p>
         *
         * @param animation The animation which reached its end.
         */
        void onAnimationEnd(Animator animation);

        /**
         * <p>Notifies the cancellation of the animation.</p>
         *
         * @param animation The animation which was canceled.
         */
        void onAnimationCancel(Animator animation);
    }

    @Override
    public Object clone() {
        // Delegates to copy(), so clones get their own listener list.
        return copy();
    }

    /**
     * Sets the length of the animation.
     *
     * @param duration The length of the animation.
     */
    public abstract Animator setDuration(long duration);

    /**
     * Sets the interpolator used by this animation.
     *
     * @param value the interpolator to be used by this animation
     */
    public abstract void setInterpolator(Interpolator value);

    /**
     * Does nothing by default; subclasses may override it.
     */
    public void end() {

    }

    /**
     * The same listener can be added twice and will then be stored twice.
     */
    public void addListener(AnimatorListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<AnimatorListener>();
        }
        listeners.add(listener);
    }

    /**
     * Removes a listener from the set listening to this animation.
     *
     * @param listener the listener to be removed from the current set of listeners
     *                 for this animation.
     */
    public void removeListener(AnimatorListener listener) {
        if (listeners == null) {
            return;
        }
        listeners.remove(listener);
        // Setting the list back to null keeps the rule that an empty list is never kept, so
        // getListeners() returns null, not an empty list.
        if (listeners.size() == 0) {
            listeners = null;
        }
    }

    /**
     * Returns the live list or null; callers that change it change this animator's listeners.
     */
    public ArrayList<AnimatorListener> getListeners() {
        return listeners;
    }

    /**
     * This method creates a copy of this Animator, with its own list of the same listeners.
     *
     * @return A copy of this Animator
     */
    public Animator copy() {
        try {
            // The shallow clone would share the listener list, so a fresh list is built below; the
            // listeners themselves stay shared.
            Animator anim = (Animator) super.clone();
            if (listeners != null) {
                ArrayList<AnimatorListener> oldListeners = this.listeners;
                anim.listeners = new ArrayList<AnimatorListener>();
                int numListeners = oldListeners.size();
                for (int i = 0; i < numListeners; ++i) {
                    anim.listeners.add(oldListeners.get(i));
                }
            }
            return anim;
        } catch (CloneNotSupportedException e) {
            // Cannot happen, because this class implements Cloneable.
            throw new AssertionError();
        }
    }
}
