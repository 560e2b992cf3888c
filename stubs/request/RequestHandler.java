// Stands in for the permission plugin's request (outside code, not served): "request" takes a list
// of Android permissions and answers a map of each to 1 (granted) or 0 (denied). Permissions not
// yet held are asked for through the host activity; the answer comes when the activity's
// permission result reaches the activity binding. Without an activity it answers an error.
package request;

import android.content.Context;

import androidx.core.app.ActivityCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import channel.MethodCall;
import channel.MethodCallHandler;
import channel.MethodResult;
import host.ActivityHolder;
import plugin.PermissionsResultListener;
import status.StatusHandler;

public class RequestHandler implements MethodCallHandler, PermissionsResultListener {
    public static final int REQUEST_CODE = 24;

    public final Context context;
    public final ExecutorService executor;
    public ActivityHolder activityHolder;
    private ActivityHolder listeningTo;
    private MethodResult pending;
    private Map<String, Integer> answers;

    public RequestHandler(Context context, ExecutorService executor, ActivityHolder activityHolder) {
        this.context = context;
        this.executor = executor;
        this.activityHolder = activityHolder;
    }

    @Override
    public void onMethodCall(MethodCall call, MethodResult result) {
        List<?> permissions = (List<?>) call.arguments;
        Map<String, Integer> statuses = new HashMap<>();
        List<String> missing = new ArrayList<>();
        for (Object p : permissions) {
            String permission = (String) p;
            int status = StatusHandler.status(context, permission);
            statuses.put(permission, status);
            if (status != StatusHandler.GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            result.success(statuses);
            return;
        }
        if (pending != null) {
            result.error("ERROR_ALREADY_REQUESTING_PERMISSIONS", "A request for permissions is already running", null);
            return;
        }
        if (activityHolder == null || activityHolder.getActivity() == null) {
            result.error("PermissionHandler.PermissionManager", "Unable to detect current Android Activity.", null);
            return;
        }
        if (listeningTo != activityHolder) {
            activityHolder.addPermissionsResultListener(this);
            listeningTo = activityHolder;
        }
        pending = result;
        answers = statuses;
        ActivityCompat.requestPermissions(activityHolder.getActivity(), missing.toArray(new String[0]), REQUEST_CODE);
    }

    @Override
    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE || pending == null) {
            return false;
        }
        for (int i = 0; i < permissions.length; i++) {
            answers.put(permissions[i], grantResults[i] == 0 ? StatusHandler.GRANTED : StatusHandler.DENIED);
        }
        MethodResult result = pending;
        pending = null;
        result.success(answers);
        return true;
    }
}
