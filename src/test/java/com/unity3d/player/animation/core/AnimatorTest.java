/*
 * Checks animator listener bookkeeping on an EnterAnimator: the list is absent until the first add
 * and dropped once the last listener is removed, and copy() gives the copy its own list.
 * FloatEvaluator interpolates linearly, 10 + 0.25 × (30 − 10) = 15.
 */
package com.unity3d.player.animation.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;

import com.unity3d.player.viewanim.enter.EnterAnimator;

import minecraft.minicity.pro.AppTest;

import org.junit.Test;

public class AnimatorTest extends AppTest {
    @Test
    public void listenersLiveInAListMadeOnFirstAddDroppedWhenEmptyAndCopiedPerCopyAndFloatsInterpolate() {
        Animator animator = new EnterAnimator();
        AnimatorAdapter listener = new AnimatorAdapter() {
        };
        assertNull(animator.getListeners());
        animator.addListener(listener);
        Animator copy = animator.copy();
        assertNotSame(animator.getListeners(), copy.getListeners());
        // Removing from the original leaves the copy's listener in place.
        animator.removeListener(listener);
        assertNull(animator.getListeners());
        assertEquals(1, copy.getListeners().size());
        assertEquals(15f, new FloatEvaluator().evaluate(0.25f, 10, 30), 0f);
    }
}
