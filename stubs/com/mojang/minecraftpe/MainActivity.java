package com.mojang.minecraftpe;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mojang.minecraftpe.platforms.PlatformTools;

/**
 * Stand-in for the game host's main activity (the game itself is not rebuilt here). It shows a
 * plain screen saying the game runs and does the host's part for PlatformTools: Init when it
 * starts, pause/resume/destroy with its life cycle, and showInter where the game shows an
 * interstitial, when the player leaves the world (the leave button or back) before finishing.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(buildGameView());
        PlatformTools.Init(this, this);
    }

    private View buildGameView() {
        float density = getResources().getDisplayMetrics().density;

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setBackgroundColor(0xFF2E7D32);

        TextView status = new TextView(this);
        status.setText(R.string.game_running);
        status.setTextColor(Color.WHITE);
        status.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        status.setGravity(Gravity.CENTER);
        root.addView(status, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        Button leave = new Button(this);
        leave.setText(R.string.game_leave_world);
        leave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                leaveWorld();
            }
        });
        LinearLayout.LayoutParams leaveParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        leaveParams.topMargin = Math.round(24 * density);
        root.addView(leave, leaveParams);
        return root;
    }

    /**
     * The player leaves the world: the game offers an interstitial, then closes.
     */
    private void leaveWorld() {
        PlatformTools.showInter();
        finish();
    }

    @Override
    public void onBackPressed() {
        leaveWorld();
    }

    @Override
    protected void onResume() {
        super.onResume();
        PlatformTools.resume();
    }

    @Override
    protected void onPause() {
        PlatformTools.pause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        PlatformTools.destroy();
        super.onDestroy();
    }
}
