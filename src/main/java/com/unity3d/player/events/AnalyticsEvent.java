package com.unity3d.player.events;

/**
 * An analytics event: a name and its value, recorded with the backend.
 */
public class AnalyticsEvent {
    public String name;
    public String value;

    public AnalyticsEvent(String name, String value) {
        // Both values are passed to the backend as given; null is not checked.
        this.name = name;
        this.value = value;
    }
}
