/*
 * Checks three dialog classes, each on a freshly built plain Activity. A LockableDialog subclass
 * counts touches that reach onTouchEvent; once locked, touches and back are swallowed, and dismiss
 * keeps the dialog showing until the looper runs. OkDialog's ok view calls the listener it was
 * given. StepsDialog, with step 1 marked done, slides step 2 in from the right, masks step 1 and
 * disables its rate button.
 */
package com.unity3d.player.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import app.res.R;

import com.unity3d.player.UnityApplication;
import com.unity3d.player.dialog2.OkDialog;
import com.unity3d.player.dialog2.StepsDialog;

import minecraft.minicity.pro.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowChoreographer;

public class DialogsTest extends AppTest {
    /**
     * A one-element array, so the anonymous subclass and the lambda can both increment it.
     */
    private final int[] heard = {0};

    private Activity host() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void aLockedDialogSwallowsTouchesAndBackAndItsDismissPlaysTheExitAnimationFirst() {
        LockableDialog dialog = new LockableDialog(host()) {
            @Override
            public boolean onTouchEvent(MotionEvent event) {
                heard[0]++;
                return false;
            }
        };
        dialog.setContentView(R.layout.dialog_text);
        dialog.show();
        pass(0);
        // A down event at (-50, -50), outside the content, which reaches onTouchEvent while
        // unlocked.
        MotionEvent tap = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, -50, -50, 0);
        dialog.dispatchTouchEvent(tap);
        assertEquals(1, heard[0]);
        dialog.setLocked(true);
        dialog.dispatchTouchEvent(tap);
        dialog.onBackPressed();
        pass(0);
        assertEquals(1, heard[0]);
        assertTrue(dialog.isShowing());
        dialog.dismiss();
        // Still showing right after dismiss; it closes only once pass(0) lets the looper run the
        // exit animation.
        assertTrue(dialog.isShowing());
        pass(0);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void okDialogWiresOkToItsListener() {
        OkDialog ok = new OkDialog(host(), v -> heard[0]++);
        ok.setContentView(R.layout.dialog_text);
        ok.findViewById(R.id.dialog_txt_ok).performClick();
        assertEquals(1, heard[0]);
    }

    @Test
    public void stepsDialogSlidesInTheChosenStepAndMasksDoneSteps() {
        UnityApplication.setStepDone(1);
        // Animations then advance only with the clock, so the entry can be seen under way.
        ShadowChoreographer.setPaused(true);
        StepsDialog steps = new StepsDialog(host(), null);
        steps.setContentView(R.layout.dialog_step);
        steps.showStep(2);
        pass(100);
        // Step two alone enters from the right.
        assertTrue(((ViewGroup) steps.findViewById(android.R.id.content)).getChildAt(0).getTranslationX() > 0);
        assertFalse(steps.findViewById(R.id.rate_app).isEnabled());
        assertEquals(View.VISIBLE, steps.findViewById(R.id.step_1_mask).getVisibility());
        assertEquals(View.GONE, steps.findViewById(R.id.step_2_mask).getVisibility());
    }
}
