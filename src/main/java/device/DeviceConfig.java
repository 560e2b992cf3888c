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

    /** The SDK's application (SdkState); null before there is one. */
    public static Context context() {
        return SdkState.application;
    }

    /** The SDK's preferences, or null before there is an application. */
    public static SharedPreferences getPreferences() {
        Context context = context();
        return context == null ? null : context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static boolean hasNetwork() {
        Context context = context();
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
