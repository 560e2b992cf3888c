package sdk;

import android.os.Build;
import android.os.ext.SdkExtensions;

/** The device's SDK extension level for Android 11 (R); 0 before Android 11. */
public final class SdkExtensionInfo {
    private SdkExtensionInfo() {
    }

    public static int extensionVersion() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? SdkExtensions.getExtensionVersion(Build.VERSION_CODES.R) : 0;
    }
}
