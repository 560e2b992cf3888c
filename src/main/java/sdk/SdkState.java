package sdk;

import android.app.Application;

import com.zoho.livechat.android.provider.MobilistenInitProvider;

/** The SDK's process-wide state: its application, and whether it was initialised. */
public final class SdkState {
    /** Set when the SDK is given its application; the init provider's is used until then. */
    public static Application application;

    private SdkState() {
    }

    /** The application the SDK was given, else the one the init provider kept; null before either. */
    public static Application getApplication() {
        return application != null ? application : MobilistenInitProvider.application;
    }

    /** True until the SDK is initialised with the host's application (ZohoSalesIQ.init). */
    public static boolean isUninitialized() {
        return application == null;
    }
}
