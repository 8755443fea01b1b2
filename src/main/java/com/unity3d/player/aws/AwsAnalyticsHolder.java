/*
 * Keeps a lazily created singleton that, once Init has put it on the default EventBus, passes each
 * posted AnalyticsEvent's name and value to AwsBackend.recordEvent; events posted before Init are
 * not received.
 */
package com.unity3d.player.aws;

import android.content.Context;

import com.amazonaws.backend.AwsBackend;
import com.unity3d.player.events.AnalyticsEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Records every AnalyticsEvent with the AWS backend.
 */
public class AwsAnalyticsHolder {
    private static AwsAnalyticsHolder instance;

    public static synchronized AwsAnalyticsHolder GetInstance() {
        if (instance == null) {
            instance = new AwsAnalyticsHolder();
        }
        return instance;
    }

    public void Init(Context context) {
        // Without this check a second Init would register twice, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe
    public void onEvent(AnalyticsEvent event) {
        AwsBackend.getInstance().recordEvent(event.name, event.value);
    }
}
