/*
 * Keeps a lazily created singleton whose Init passes the given id and the app's package name to
 * AwsBackend.registerDevice; it holds no other state.
 */
package com.unity3d.player.aws;

import android.content.Context;

import com.amazonaws.backend.AwsBackend;

/**
 * Registers the device for notifications with the AWS backend.
 */
public class AwsNotificationHolder {
    private static AwsNotificationHolder instance;

    public static synchronized AwsNotificationHolder GetInstance() {
        if (instance == null) {
            instance = new AwsNotificationHolder();
        }
        return instance;
    }

    public void Init(Context context, String id) {
        AwsBackend.getInstance().registerDevice(id, context.getPackageName());
    }
}
