/*
 * A title-less, dimmed dialog offering three actions (rate, follow, share) that plays a
 * step-specific show animation on its content view when its window attaches. Callers set the
 * layout with setContentView(int), which keeps the inflated root and routes all three buttons to
 * one click listener, then call showStep to pick one of four show/hide animation pairs. Before
 * showing, each step that UnityApplication reports as done has its button disabled and a mask made
 * visible over it. Dismissal either closes at once or plays the hide animation first, depending on
 * the dismissing flag.
 */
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
import com.unity3d.player.effects.hide.StepOneHideAnimation;
import com.unity3d.player.effects.hide.StepThreeHideAnimation;
import com.unity3d.player.effects.hide.StepTwoHideAnimation;
import com.unity3d.player.effects.hide.StepZeroHideAnimation;
import com.unity3d.player.effects.show.StepOneShowAnimation;
import com.unity3d.player.effects.show.StepThreeShowAnimation;
import com.unity3d.player.effects.show.StepTwoShowAnimation;
import com.unity3d.player.effects.show.StepZeroShowAnimation;

import res.app.R;

public class StepsDialog extends Dialog {
    protected Context context;

    ViewAnimation showAnimator;
    ViewAnimation hideAnimator;

    private View contentView;
    private boolean showing;
    private boolean dismissing;

    View.OnClickListener listener;

    @Override
    public void show() {
        // Steps 1, 2 and 3 map to the rate, follow and share buttons and their masks; step 0 has
        // no button here.
        if(UnityApplication.isStepDone(1)){
            // contentView is null until setContentView(int) runs, so show() before that throws a
            // NullPointerException.
            contentView.findViewById(R.id.rate_app).setEnabled(false);
            contentView.findViewById(R.id.step_1_mask).setVisibility(View.VISIBLE);
        }

        if(UnityApplication.isStepDone(2)){
            contentView.findViewById(R.id.follow_fb).setEnabled(false);
            contentView.findViewById(R.id.step_2_mask).setVisibility(View.VISIBLE);
        }

        if(UnityApplication.isStepDone(3)){
            contentView.findViewById(R.id.share_app).setEnabled(false);
            contentView.findViewById(R.id.step_3_mask).setVisibility(View.VISIBLE);
        }

        // Masks are only ever made visible and buttons only disabled, never the reverse, so a
        // completed step stays marked for as long as this inflated view is reused.
        super.show();
    }

    @Override
    public void setContentView(int layoutResID) {
        contentView = View.inflate(context, layoutResID, null);
        // Wiring happens before the view is set; contentView must be kept because show() and both
        // animations use it.
        bindViews();
        setContentView(contentView);
    }

    private void bindViews() {
        // With a null listener nothing is wired and the buttons do nothing when tapped.
        if (listener != null) {
            contentView.findViewById(R.id.rate_app).setOnClickListener(listener);
            contentView.findViewById(R.id.follow_fb).setOnClickListener(listener);
            contentView.findViewById(R.id.share_app).setOnClickListener(listener);
        }
    }

    // Picks the show/hide animations for the given step, then shows the dialog.
    public void showStep(int step) {
        // Animations are chosen before show(), so the attach callback starts the matching one;
        // showStep(2) uses the StepTwo pair, while showStep(7) matches no case and keeps the
        // previous pair, which is StepOne at first.
        switch (step){
            case 0:
                showAnimator = new StepZeroShowAnimation();
                hideAnimator = new StepZeroHideAnimation();
                break;
            case 1:
                showAnimator = new StepOneShowAnimation();
                hideAnimator = new StepOneHideAnimation();
                break;
            case 2:
                showAnimator = new StepTwoShowAnimation();
                hideAnimator = new StepTwoHideAnimation();
                break;
            case 3:
                showAnimator = new StepThreeShowAnimation();
                hideAnimator = new StepThreeHideAnimation();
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
        this.context = context;
        this.listener = listener;
        // Window features must be requested before content is set, so this runs during
        // construction.
        initWindow();
    }

    // Window setup and the default show/hide animations.
    private void initWindow() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // These are the defaults used when show() is called directly or when showStep gets a value
        // outside 0 to 3.
        showAnimator = new StepOneShowAnimation();
        hideAnimator = new StepOneHideAnimation();
    }

    @Override
    public void dismiss() {
        // dismissing starts false, so normally the dialog closes at once, without the hide
        // animation.
        if (!dismissing) {
            super.dismiss();
        } else {
            // This path plays the chosen hide animation on contentView and closes the dialog from
            // its end callback through dismissNow, which bypasses this override.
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
                    dismissNow();
                }
            }).start(contentView);

        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Starts the chosen show animation on contentView each time the window attaches, so
        // setContentView must come before show().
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
        }).start(contentView);

    }

    // Dismisses right away, without the hide animation.
    public void dismissNow() {
        super.dismiss();
    }
}
