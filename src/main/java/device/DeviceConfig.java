package device;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zoho.livechat.android.provider.MobilistenInitProvider;

import sdk.SdkState;

/** The SDK's preferences file and the device's network state. */
public final class DeviceConfig {
    public static final String PREFERENCES_NAME = "siq_session";

    private DeviceConfig() {
    }

    /** The SDK's application, or the one the init provider kept; null before either is there. */
    public static Context context() {
        return SdkState.application != null ? SdkState.application : MobilistenInitProvider.application;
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
