package com.unity3d.player.animation.core;

/**
 * Computes the value between a start and an end value for a given fraction of an animation.
 *
 * @param <T> the type of the animated value
 */
public interface TypeEvaluator<T> {

    /**
     * @param fraction   how far the animation has got, from 0 (start) to 1 (end)
     * @param startValue the value at fraction 0
     * @param endValue   the value at fraction 1
     * @return the value at the given fraction
     */
    T evaluate(float fraction, T startValue, T endValue);
}
