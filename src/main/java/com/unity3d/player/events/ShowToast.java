package com.unity3d.player.events;

/**
 * Shows its text in a toast.
 */
public class ShowToast {
    public String toast;

    public ShowToast(String toast) {
        // The text is kept as given; empty or null text is not refused.
        this.toast = toast;
    }
}
