package android.support.v4.app;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the Android support library's ActivityCompat: the runtime permission helpers, passed
 * straight to the platform's own Context and Activity methods (API 23 and later).
 */
public class ActivityCompat {

    /**
     * Returns PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED for this app.
     */
    public static int checkSelfPermission(Context context, String permission) {
        if (permission == null) {
            throw new IllegalArgumentException("permission is null");
        }
        return context.checkSelfPermission(permission);
    }

    public static boolean shouldShowRequestPermissionRationale(Activity activity, String permission) {
        return activity.shouldShowRequestPermissionRationale(permission);
    }

    /**
     * The answer arrives in the activity's onRequestPermissionsResult.
     */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        // No fallback below API 23, unlike the support library's version.
        activity.requestPermissions(permissions, requestCode);
    }
}
