package device;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import sdk.SdkState;

/** The SDK's preferences file and the device's network state. */
public final class DeviceConfig {
    public static final String PREFERENCES_NAME = "siq_session";

    private DeviceConfig() {
    }

    /** The SDK's preferences, or null before the SDK has an application. */
    public static SharedPreferences getPreferences() {
        Context context = SdkState.application;
        return context == null ? null : context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static boolean hasNetwork() {
        Context context = SdkState.application;
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
