// Stands in for the permission plugin's "openSettings" (outside code, not served): opens this
// app's page in the system settings and answers true, or false when no screen could be started.
// kind is the number the plugin's own handler class was built with; this stand-in has the one
// behaviour.
package settings;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import java.util.concurrent.ExecutorService;

import channel.MethodCall;
import channel.MethodCallHandler;
import channel.MethodResult;

public class SettingsHandler implements MethodCallHandler {
    public final Context context;
    public final ExecutorService executor;
    public final int kind;

    public SettingsHandler(Context context, ExecutorService executor, int kind) {
        this.context = context;
        this.executor = executor;
        this.kind = kind;
    }

    @Override
    public void onMethodCall(MethodCall call, MethodResult result) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            result.success(true);
        } catch (Exception e) {
            result.success(false);
        }
    }
}
