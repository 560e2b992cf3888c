package sdk;

import android.app.Application;
import android.content.SharedPreferences;

import com.zoho.livechat.android.provider.MobilistenInitProvider;

import device.DeviceConfig;
import preferencekeys.ConfigKeys;

/** The SDK's process-wide state: its application, and whether it was initialised with its keys. */
public final class SdkState {
    /** Set when the SDK is given its application; the init provider's is used until then. */
    public static Application application;

    private SdkState() {
    }

    /** The application the SDK was given, else the one the init provider kept; null before either. */
    public static Application getApplication() {
        return application != null ? application : MobilistenInitProvider.application;
    }

    /** True until the SDK has an application and its app key was stored by the init. */
    public static boolean isUninitialized() {
        if (getApplication() == null) {
            return true;
        }
        SharedPreferences preferences = DeviceConfig.getPreferences();
        return preferences == null || preferences.getString(ConfigKeys.AppKey.key, null) == null;
    }
}
