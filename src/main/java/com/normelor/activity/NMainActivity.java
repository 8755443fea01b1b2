package com.normelor.activity;

import android.content.Intent;

import com.unity3d.player.PaymentIds;
import com.unity3d.player.UnityApplication;
import com.unity3d.player.UnityPlayerTestActivity;

/**
 * The guide screen that the start screen's play button opens. It names the guide data and the
 * tabs, and starts the game.
 */
public class NMainActivity extends UnityPlayerTestActivity {

    /**
     * With the channel id this names the guide data asset: "guide" + "minicity" + ".bin".
     */
    @Override
    public String getBinaryBaseName() {
        return "guide";
    }

    @Override
    public String getNotificationChannelId() {
        return "minicity";
    }

    @Override
    public String getMainTabTitle() {
        return "MiniCity Guide";
    }

    /**
     * The main tab's source: the app's own label, shown above the guide pages.
     */
    @Override
    public String getAppName() {
        // Read from the manifest label on each call, so it follows the device language.
        return getApplicationInfo().loadLabel(getPackageManager()).toString();
    }

    @Override
    public String getAdUnitId() {
        // The cast holds only while the manifest names a UnityApplication subclass as the
        // application.
        return ((UnityApplication) getApplicationContext()).getBannerAdUnitId();
    }

    /**
     * Answers from the billing record; without a billing client nobody is VIP.
     */
    @Override
    public boolean isVipUser() {
        return billingProcessor != null && billingProcessor.isPurchased(PaymentIds.VIP);
    }

    /**
     * Starts the game.
     */
    @Override
    public void startGame() {
        // This screen is not finished, so it stays under the game and Back returns to it.
        startActivity(new Intent(this, com.mojang.minecraftpe.MainActivity.class));
    }
}
