/*
 * Builds the app's dialogs from layout resources: three LockableDialog variants for the start,
 * exit and money-exit screens, plus a RateDialog. Each creator requests a title-less window before
 * setting content, as Android requires. It then attaches the caller's one click listener to the
 * layout's buttons, so that listener tells them apart by view id. The dialogs are returned
 * unshown, and the caller decides when to call show().
 */
package com.unity3d.player.dialog2;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import com.unity3d.player.dialog.LockableDialog;
import com.unity3d.player.events.ShowAdmobRectBannerEvent;
import com.unity3d.player.rate.RateListener;

import org.greenrobot.eventbus.EventBus;

import res.app.R;

public class DialogFactory {
    static public Dialog createStartDialog(Activity activity, View.OnClickListener listener) {
        Dialog dialog = new LockableDialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_start);
        try {
            // If the layout lacks one of these ids, findViewById returns null, the resulting
            // exception is printed, and the dialog is still returned with whatever listeners were
            // attached before that point.
            dialog.findViewById(R.id.start_ad) .setOnClickListener(listener);
            dialog.findViewById(R.id.start_ad_close) .setOnClickListener(listener);
        }
        catch (Exception exception){
            exception.printStackTrace();
        }

        return dialog;
    }

    static public Dialog createExitDialog(Activity activity, View.OnClickListener listener) {
        Dialog dialog = new LockableDialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_exit);
        try {
            dialog.findViewById(R.id.exit_ad) .setOnClickListener(listener);
            dialog.findViewById(R.id.exit_ad_exit_app) .setOnClickListener(listener);
            dialog.findViewById(R.id.exit_ad_close) .setOnClickListener(listener);
        }
        catch (Exception exception){
            exception.printStackTrace();
        }

        return dialog;
    }

    static public Dialog createMoneyExitDialog(Activity activity, View.OnClickListener listener) {
        Dialog dialog = new LockableDialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_money_exit);
        try {
            RelativeLayout layAdRect = dialog.findViewById(R.id.exit_money_ad);
            // The ad area gets no click listener; instead it is passed, with the activity, to
            // whoever subscribes to ShowAdmobRectBannerEvent on the default EventBus, and this
            // post happens before the dialog is shown.
            EventBus.getDefault().post(new ShowAdmobRectBannerEvent(activity, 0, layAdRect));

            dialog.findViewById(R.id.exit_money_ad_exit_app) .setOnClickListener(listener);
            dialog.findViewById(R.id.exit_money_ad_close) .setOnClickListener(listener);
        }
        catch (Exception exception){
            exception.printStackTrace();
        }

        return dialog;
    }

    static public RateDialog createRateDialog(Activity activity, View.OnClickListener listener, RateListener rateListener) {
        // RateDialog wires its stars and cancel button inside its own setContentView, so both
        // listeners must be given to the constructor, before the layout is set below.
        RateDialog dialog = new RateDialog(activity, listener, rateListener);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_rate);
        // A transparent window background, so only the layout's own background is drawn.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);
        return dialog;
    }
}
