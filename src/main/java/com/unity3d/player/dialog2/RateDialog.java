/*
 * A title-less, dimmed dialog with a transparent background for rating, which plays a show
 * animation on its content view each time its window attaches and can play a hide animation before
 * closing. setContentView(int) inflates the layout itself to keep a reference to the root view and
 * hooks up the rating bar and cancel button. That root view is what both animations run on, and
 * the showing and dismissing flags are updated from the animation listeners.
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

import com.unity3d.player.animation.core.Animator;
import com.unity3d.player.effects.ViewAnimation;
import com.unity3d.player.effects.hide.StepOneHideAnimation;
import com.unity3d.player.effects.show.StepOneShowAnimation;
import com.unity3d.player.rate.ProperRatingBar;
import com.unity3d.player.rate.RateListener;

import res.app.R;

public class RateDialog extends Dialog {
    protected Context context;

    ViewAnimation showAnimator;
    ViewAnimation hideAnimator;

    private View contentView;
    private boolean showing;
    private boolean dismissing;

    View.OnClickListener listener;
    RateListener rateListener;

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflating here keeps contentView for the animations; the call below goes to the View
        // overload, so it does not recurse.
        contentView = View.inflate(context, layoutResID, null);
        bindViews();
        setContentView(contentView);
    }

    private void bindViews() {
        // The rating bar and cancel button are wired only when the click listener is non-null; the
        // rate listener is passed on as given.
        if (listener != null) {
            ProperRatingBar ratingBar = contentView.findViewById(R.id.rate_content_stars);
            ratingBar.setListener(rateListener);
            contentView.findViewById(R.id.rate_cancel).setOnClickListener(listener);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public RateDialog(Context context, View.OnClickListener listener, RateListener rateListener) {
        super(context);
        this.context = context;
        this.listener = listener;
        this.rateListener = rateListener;
        // Window features must be requested before any content is set, so this runs in the
        // constructor, ahead of any setContentView call.
        initWindow();
    }

    // Window setup and the default show/hide animations.
    private void initWindow() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        showAnimator = new StepOneShowAnimation();
        hideAnimator = new StepOneHideAnimation();
    }

    @Override
    public void dismiss() {
        // dismissing starts false, so this branch closes the dialog at once, without the hide
        // animation.
        if (!dismissing) {
            super.dismiss();
        } else {
            // This path plays the hide animation on contentView and closes the dialog from its end
            // callback through dismissNow, which skips this override.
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
        // The show animation starts each time the window attaches, using contentView, so
        // setContentView must have been called before show().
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
