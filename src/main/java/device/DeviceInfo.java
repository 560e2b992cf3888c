package device;

import android.os.Build;

import sdk.SdkState;

/** What the SDK tells the server about the device, and whether it may hold a live connection. */
public final class DeviceInfo {
    /** Cleared while the host app keeps the SDK from opening its live connection. */
    public static volatile boolean connectionAllowed = true;

    private DeviceInfo() {
    }

    /**
     * The agent header sent with REST calls: platform, OS release and the host app's package;
     * withModel adds the device maker and model.
     */
    public static String agentHeader(boolean withModel) {
        StringBuilder agent = new StringBuilder("Android/").append(Build.VERSION.RELEASE);
        if (withModel) {
            agent.append(" (").append(Build.MANUFACTURER).append(' ').append(Build.MODEL).append(')');
        }
        if (SdkState.application != null) {
            agent.append(' ').append(SdkState.application.getPackageName());
        }
        return agent.toString();
    }
}
