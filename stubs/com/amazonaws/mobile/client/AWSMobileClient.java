/*
 * Stand-in for the AWS Mobile SDK's AWSMobileClient (not served here): keeps the context it is
 * initialised with; the backend it would reach is com.amazonaws.backend.AwsBackend.
 */
package com.amazonaws.mobile.client;

import android.content.Context;

public class AWSMobileClient {
    private static AWSMobileClient instance;
    private Context context;

    public static synchronized AWSMobileClient getInstance() {
        if (instance == null) {
            instance = new AWSMobileClient();
        }
        return instance;
    }

    public Initializer initialize(final Context context) {
        return new Initializer() {
            @Override
            public void execute() {
                AWSMobileClient.this.context = context.getApplicationContext();
            }
        };
    }

    public interface Initializer {
        void execute();
    }
}
