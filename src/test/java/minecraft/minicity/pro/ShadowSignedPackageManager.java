package minecraft.minicity.pro;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;

/**
 * Gives an installed package one certificate, as every device install has; Robolectric's package
 * manager holds none. Its bytes are arbitrary: the app's signing check refuses them, as it must.
 */
@Implements(className = "android.app.ApplicationPackageManager", isInAndroidSdk = false)
public class ShadowSignedPackageManager extends ShadowApplicationPackageManager {
    @Implementation
    @Override
    protected PackageInfo getPackageInfo(String packageName, int flags) throws PackageManager.NameNotFoundException {
        // An unknown package throws NameNotFoundException here, as on a device.
        PackageInfo info = super.getPackageInfo(packageName, flags);
        // Fills in only when signatures were asked for and none are set, so signatures a test
        // already gave the package stay as they are.
        if ((flags & PackageManager.GET_SIGNATURES) != 0 && (info.signatures == null || info.signatures.length == 0)) {
            info.signatures = new Signature[] {new Signature(new byte[] {1, 2, 3, 4})};
        }
        return info;
    }
}
