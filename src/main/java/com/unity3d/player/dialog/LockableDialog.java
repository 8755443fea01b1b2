/*
 * Dialog with no title and a transparent, dimmed-behind window that plays an enter animation on
 * its content view each time it is attached. While locked, or while that animation runs, it
 * ignores touches and back presses, and a locked dismiss closes only after the exit animation
 * ends. setContentView(int) inflates the layout itself and keeps the root view so both animators
 * can target it.
 */
package com.unity3d.player.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.unity3d.player.animation.core.Animator;
import com.unity3d.player.viewanim.AViewAnimator;
import com.unity3d.player.viewanim.enter.EnterAnimator;
import com.unity3d.player.viewanim.exit.ExitAnimator;

public class LockableDialog extends Dialog {

    /**
     * When true, input is swallowed and dismiss animates out instead of closing at once.
     */
    private boolean locked;
    /**
     * True from the start to the end of the enter animation.
     */
    private boolean entering;
    protected Context context;
    AViewAnimator enterAnimation;
    AViewAnimator exitAnimation;

    private View contentView;

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Keeps the inflated root so the enter and exit animations have a view to run on.
        contentView = View.inflate(context, layoutResID, null);
        setContentView(contentView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    public LockableDialog(Context context) {
        super(context);
        this.context=context;

        // Window features are set here, so they are in place before any setContentView call, as
        // requestWindowFeature requires.
        initWindow();
    }


    // REMEMBER: requestWindowFeature要在setContentView之前调用
    private void initWindow(){

        // 不要title
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        enterAnimation = new EnterAnimator();
        exitAnimation = new ExitAnimator();
    }

    public void disableCancel(){
        // Only affects back presses and outside touches; it is separate from the locked flag.
        setCancelable(false);
    }

    public void enableCancel(){
        setCancelable(true);
    }

    // Touches and back presses are swallowed while locked or while the enter animation runs
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if(locked || entering){
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onBackPressed() {
        if(locked || entering){
            return;
        }
        super.onBackPressed();
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    @Override
    public void dismiss() {
        // Unlocked: closes immediately. Locked: plays the exit animation, keeps locked set while
        // it runs and then clears it and closes through dismissNow.
        if (!locked) {
            super.dismiss();
        } else {
            exitAnimation.addListener(new AViewAnimator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    locked = true;
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    locked = false;
                    dismissNow();
                }
            }).start(contentView);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Entering blocks input until this animation ends.
        enterAnimation.addListener(new AViewAnimator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                entering  = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                entering  = false;
            }
        }).start(contentView);
    }

    /**
     * Closes through Dialog.dismiss directly, bypassing the locked check and the exit animation.
     */
    public void dismissNow() {
        super.dismiss();
    }
}
