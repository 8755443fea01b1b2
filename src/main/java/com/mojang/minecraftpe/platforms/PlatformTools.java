/*
 * A static bridge for ad and lifecycle hooks, most of which only log their own name under the tag.
 * Init forwards the activity to PelraTia.initialize, and showInter sometimes posts an event on the
 * default EventBus.
 */
package com.mojang.minecraftpe.platforms;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.pelratia.PelraTia;
import com.unity3d.player.events.ShowAdmobBigEvent;

import org.greenrobot.eventbus.EventBus;

public class PlatformTools {

    private static final String TAG = "PlatformTools";

    /**
     * Counts the showInter calls made so far and is shared by all callers.
     */
    private static int count = 0;

    public static void Init(Activity activity, Context context) {
        PelraTia.initialize(activity);
    }

    public static void createBanner() {
        Log.d(TAG, "createBanner");
    }

    public static void destroy() {
        Log.d(TAG, "destroy");
    }

    public static void destroyBanner() {
        Log.d(TAG, "destroyBanner");
    }

    public static void loadInterstitialAd() {
        Log.d(TAG, "loadInterstitialAd");
    }

    public static void pause() {
        Log.d(TAG, "pause");
    }

    public static void resume() {
        Log.d(TAG, "resume");
    }

    public static void showBannerAd() {
        Log.d(TAG, "showBannerAd");
    }

    public static void showInter() {
        // The check runs before the increment, so the event is posted on the 3rd, 6th and 9th
        // calls, when count is 2, 5 and 8.
        if (count % 3 == 2) {
            EventBus.getDefault().post(new ShowAdmobBigEvent(true));
        }
        count++;
        Log.d(TAG, "showInter");
    }

    public static void showInterstitialAd() {
        Log.d(TAG, "showInterstitialAd");
    }
}
