/*
 * Bundles a context and an AdCallback into one event object; both public fields are set once, in
 * the constructor.
 */
package com.unity3d.player.events;

import android.content.Context;

import com.unity3d.player.dialog.AdCallback;

public class RequestAwsEvent {
    public Context mContext;
    public AdCallback mListener;

    public RequestAwsEvent(Context context, AdCallback listener) {
        mContext = context;
        mListener = listener;
    }
}
