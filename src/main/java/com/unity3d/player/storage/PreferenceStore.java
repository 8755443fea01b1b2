/*
 * Opens one private SharedPreferences file by name and reads and writes boolean and int values in
 * it, each read taking a default for a missing key.
 */
package com.unity3d.player.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Named SharedPreferences file with the few typed reads and writes the app uses.
 */
public class PreferenceStore {
    private final SharedPreferences preferences;

    public PreferenceStore(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public void putBoolean(String key, boolean value) {
        // apply() updates the in-memory values at once and writes them to disk in the background,
        // so a get that follows already sees the new value.
        preferences.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }
}
