/*
 * Linearly interpolates as floats, start + fraction × (end − start); fraction 0.5 from 2 to 6
 * gives 4.
 */
package com.unity3d.player.animation.core;

public class FloatEvaluator implements TypeEvaluator<Number> {

    @Override
    public Float evaluate(float fraction, Number startValue, Number endValue) {
        float startFloat = startValue.floatValue();
        return startFloat + fraction * (endValue.floatValue() - startFloat);
    }
}
