package com.unity3d.player.events;

/**
 * An action handed to the application by name.
 */
public class HookEvent {
    public String action;

    public HookEvent(String action) {
        // The action name is kept as given; the receiver decides what it means.
        this.action = action;
    }
}
