/*
 * Holds two static flags: enabled starts true, and blocked starts false and is switched by block
 * and unblock. initialize ignores its activity.
 */
package com.pelratia;

import android.app.Activity;

public class PelraTia {
    
    public static boolean enabled = true;

    static boolean blocked;

    public static void block() {
        PelraTia.blocked = true;
    }

    public static void initialize(Activity activity) {
    }

    public static void unblock() {
        PelraTia.blocked = false;
    }
}
