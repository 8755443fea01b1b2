/*
 * Adds the points to the "times" int in the "count" preferences, starting from getDefaultTimes
 * when none is stored, then posts RefreshCountEvent; UnityApplication.b_3 must already be set.
 */
package com.unity3d.player;

import com.unity3d.player.events.RefreshCountEvent;
import com.unity3d.player.storage.PreferenceStore;

import org.greenrobot.eventbus.EventBus;

/**
 * Pays a rewarded video's points straight into the stored times.
 */
public class RewardDispatcher {
    public static void dispatch(int point) {
        PreferenceStore prefs = new PreferenceStore(UnityApplication.b_3, "count");
        prefs.putInt("times", prefs.getInt("times", UnityApplication.b_3.getDefaultTimes()) + point);
        EventBus.getDefault().post(new RefreshCountEvent());
    }
}
