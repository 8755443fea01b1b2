package com.unity3d.player.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.unity3d.player.UnityApplication;
import com.unity3d.player.animation.core.Animator;
import com.unity3d.player.effects.ViewAnimation;

import res.app.R;

/**
 * Dialog listing three steps; each step already marked done is shown disabled with its mask over
 * it.
 */
public class StepsDialog extends Dialog {
    protected Context context3;

    ViewAnimation showAnimator;
    ViewAnimation hideAnimator;

    private View contentView3;
    private boolean showing;
    private boolean dismissing;

    View.OnClickListener listener;

    @Override
    public void show() {
        // Each check runs on every show(), so a step marked done between shows is masked on the
        // next show.
        if(UnityApplication.isStepDone(1)){
            // contentView3 is null until setContentView(int) runs, so show() before that throws a
            // NullPointerException.
            contentView3.findViewById(R.id.rate_app).setEnabled(false);
            contentView3.findViewById(R.id.step_1_mask).setVisibility(View.VISIBLE);
        }

        if(UnityApplication.isStepDone(2)){
            contentView3.findViewById(R.id.follow_fb).setEnabled(false);
            contentView3.findViewById(R.id.step_2_mask).setVisibility(View.VISIBLE);
        }

        if(UnityApplication.isStepDone(3)){
            contentView3.findViewById(R.id.share_app).setEnabled(false);
            contentView3.findViewById(R.id.step_3_mask).setVisibility(View.VISIBLE);
        }

        super.show();
    }

    @Override
    public void setContentView(int layoutResID) {
        contentView3 = View.inflate(context3, layoutResID, null);
        enableCancel();
        setContentView(contentView3);
    }

    private void enableCancel() {
        // With a null listener the three step buttons keep no click handlers.
        if (listener != null) {
            contentView3.findViewById(R.id.rate_app).setOnClickListener(listener);
            contentView3.findViewById(R.id.follow_fb).setOnClickListener(listener);
            contentView3.findViewById(R.id.share_app).setOnClickListener(listener);
        }
    }

    // Picks the show/hide animations for the given step, then shows the dialog.
    public void showStep(int step) {
        // The animators are replaced before show(), because onAttachedToWindow reads showAnimator
        // when the window attaches.
        switch (step){
            case 0:
                showAnimator = new com.unity3d.player.effects.show.StepZeroShowAnimation();
                hideAnimator = new com.unity3d.player.effects.hide.StepZeroHideAnimation();
                break;
            case 1:
                showAnimator = new com.unity3d.player.effects.show.StepOneShowAnimation();
                hideAnimator = new com.unity3d.player.effects.hide.StepOneHideAnimation();
                break;
            case 2:
                showAnimator = new com.unity3d.player.effects.show.StepTwoShowAnimation();
                hideAnimator = new com.unity3d.player.effects.hide.StepTwoHideAnimation();
                break;
            case 3:
                showAnimator = new com.unity3d.player.effects.show.StepThreeShowAnimation();
                hideAnimator = new com.unity3d.player.effects.hide.StepThreeHideAnimation();
                break;
        }
        show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public StepsDialog(Context context, View.OnClickListener listener) {
        super(context);
        this.context3 = context;
        this.listener = listener;
        // The title feature must be requested before any content is set, which is why this runs
        // from the constructor.
        dismissNow();
    }

    // Window setup and the default show/hide animations.
    private void dismissNow() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        showAnimator = new com.unity3d.player.effects.show.StepOneShowAnimation();
        hideAnimator = new com.unity3d.player.effects.hide.StepOneHideAnimation();
    }

    @Override
    public void dismiss() {
        // The dismissing flag is only set in the hide animation's start callback, so a first
        // dismiss closes at once without animating.
        if (!dismissing) {
            super.dismiss();
        } else {
            hideAnimator.setListener(new ViewAnimation.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    dismissing = true;
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    dismissing = false;
                    disableCancel();
                }
            }).start(contentView3);

        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The show animation runs on every attach, so the step chosen in showStep decides how it
        // enters.
        showAnimator.setListener(new ViewAnimation.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                showing = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                showing = false;
            }
        }).start(contentView3);

    }

    // Dismisses right away, without the hide animation.
    public void disableCancel() {
        super.dismiss();
    }
}
