package android.support.multidex;

import android.content.Context;

/**
 * Stand-in for the Android support library's MultiDex.
 */
public class MultiDex {

    public static void install(Context context) {
        // Nothing to do: this runtime (API 21+ ART, and the JVM under Robolectric) loads every dex file itself.
    }
}
