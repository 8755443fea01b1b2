package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Unity Ads SDK with its one rewarded placement. No network: initialize with a
 * game id makes the placement ready (reported on the main looper); show reports start and a
 * completed finish on the main looper, after which the placement reloads and is ready again.
 */
public final class UnityAds {

    public enum FinishState {
        ERROR, SKIPPED, COMPLETED
    }

    public enum UnityAdsError {
        NOT_INITIALIZED, INITIALIZE_FAILED, INVALID_ARGUMENT, SHOW_ERROR, INTERNAL_ERROR
    }

    /** The placement that show(Activity) plays. */
    public static final String PLACEMENT_ID = "rewardedVideo";

    private static IUnityAdsListener listener;
    private static boolean initialized;
    private static boolean ready;

    private UnityAds() {
    }

    /**
     * An empty or missing game id reports INVALID_ARGUMENT and leaves the SDK uninitialized. Test
     * mode changes nothing here: every ad is a stand-in.
     */
    public static void initialize(Activity activity, String gameId, IUnityAdsListener adsListener, boolean test) {
        listener = adsListener;
        ready = false;
        if (activity == null || gameId == null || gameId.trim().isEmpty()) {
            initialized = false;
            reportError(UnityAdsError.INVALID_ARGUMENT, activity == null ? "Activity is null" : "Game ID is empty");
            return;
        }
        initialized = true;
        loadPlacement();
    }

    public static boolean isReady() {
        return ready;
    }

    /**
     * Plays the placement if it is ready; otherwise reports why not through onUnityAdsError.
     */
    public static void show(Activity activity) {
        if (!initialized) {
            reportError(UnityAdsError.NOT_INITIALIZED, "Unity Ads is not initialized");
            return;
        }
        if (!ready) {
            reportError(UnityAdsError.SHOW_ERROR, "Placement " + PLACEMENT_ID + " is not ready");
            return;
        }
        ready = false;
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onUnityAdsStart(PLACEMENT_ID);
                    // This stub always reports COMPLETED, unlike the Unity Ads SDK, which reports
                    // SKIPPED when the viewer skips the ad.
                    listener.onUnityAdsFinish(PLACEMENT_ID, FinishState.COMPLETED);
                }
                // The SDK fetches the next ad for the placement once one has played.
                loadPlacement();
            }
        });
    }

    private static void loadPlacement() {
        post(new Runnable() {
            @Override
            public void run() {
                if (!initialized) {
                    return;
                }
                ready = true;
                if (listener != null) {
                    listener.onUnityAdsReady(PLACEMENT_ID);
                }
            }
        });
    }

    private static void reportError(final UnityAdsError error, final String message) {
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onUnityAdsError(error, message);
                }
            }
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
