// Stands in for the base of an outside host-engine plugin's launchers (the contacts plugin): each
// launcher answers one method call by opening a screen; the reply comes when its result returns.
package launcher;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;

import channel.MethodCall;
import channel.MethodCallHandler;
import channel.MethodResult;
import plugin.CallArguments;

public abstract class BaseLauncher implements MethodCallHandler {
    public final Context context;
    public final ExecutorService executor;
    public final Handler handler = new Handler(Looper.getMainLooper());

    protected BaseLauncher(Context context, ExecutorService executor) {
        this.context = context;
        this.executor = executor;
    }

    public abstract void launch(CallArguments args, MethodResult callback);

    @Override
    public void onMethodCall(MethodCall call, MethodResult result) {
        launch(call, result);
    }

    /** Replies on the main thread with the picked value (null when nothing was picked). */
    public void finish(MethodResult callback, Object result) {
        handler.post(() -> callback.success(result));
    }

    public void fail(MethodResult callback, String message) {
        handler.post(() -> callback.error("launcher_error", message, null));
    }
}
