package sdk;

import android.app.Application;

/** The SDK's process-wide state: the application it was initialised with. */
public final class SdkState {
    /** Set when the SDK is initialised (the API's init); null before. */
    public static Application application;

    private SdkState() {
    }

    public static boolean isUninitialized() {
        return application == null;
    }
}
