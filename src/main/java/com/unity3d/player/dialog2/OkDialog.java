package com.unity3d.player.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import res.app.R;

/**
 * Minimal dialog with a single OK button; it has no custom show or hide animation.
 */
public class OkDialog extends Dialog {
    protected Context context;
    private View contentView;

    View.OnClickListener listener;

    @Override
    public void setContentView(int layoutResID) {
        contentView = View.inflate(context, layoutResID, null);
        // Wires the OK button; it must run after inflation and before the view is set.
        bindOkButton();
        setContentView(contentView);
    }

    // Hooks the listener to the OK button.
    private void bindOkButton() {
        if (listener != null) {
            // If the layout lacks dialog_txt_ok, findViewById returns null and this throws.
            contentView.findViewById(R.id.dialog_txt_ok).setOnClickListener(listener);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public OkDialog(Context context, View.OnClickListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        // The window feature is requested here because it has to come before any content is set.
        initWindow();
    }

    // Window setup: no title, transparent background, dimmed behind.
    private void initWindow() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }
}
