package core;

import android.os.Handler;
import android.os.Looper;

/** The SDK's handler on the main thread. */
public final class MainThread {
    public static final Handler handler = new Handler(Looper.getMainLooper());

    private MainThread() {
    }
}
