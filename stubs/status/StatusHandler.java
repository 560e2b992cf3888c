// Stands in for the permission plugin's status check (outside code, not served): "check" answers
// whether the app holds one Android permission, 1 (granted) or 0 (denied), the plugin's codes.
// kind is the number the plugin's own handler class was built with; this stand-in has the one
// behaviour.
package status;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import java.util.concurrent.ExecutorService;

import channel.MethodCall;
import channel.MethodCallHandler;
import channel.MethodResult;
import host.ActivityHolder;

public class StatusHandler implements MethodCallHandler {
    public static final int DENIED = 0;
    public static final int GRANTED = 1;

    public final Context context;
    public final ExecutorService executor;
    public final int kind;
    public ActivityHolder activityHolder;
    private final Handler main = new Handler(Looper.getMainLooper());

    public StatusHandler(Context context, ExecutorService executor, int kind) {
        this.context = context;
        this.executor = executor;
        this.kind = kind;
    }

    public static int status(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
                ? GRANTED : DENIED;
    }

    @Override
    public void onMethodCall(MethodCall call, MethodResult result) {
        final String permission = (String) call.arguments;
        executor.execute(() -> {
            final int status = status(context, permission);
            main.post(() -> result.success(status));
        });
    }
}
