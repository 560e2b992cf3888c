/*
 * Runs one of several small tasks chosen by the action code fixed at construction, so one Runnable
 * type can be posted for each task. Action 1 checks that a connection is permitted, calls
 * update(false) on the current feature flags, then posts a new action-2 instance to the main
 * thread handler, which starts the connection there; action 4 starts it on the running thread.
 */
package app.net;

import android.util.Log;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.AlarmManagerSchedulerBroadcastReceiver;
import com.zoho.livechat.android.ZohoLiveChat;
import com.zoho.livechat.android.utils.LiveChatUtil;

import org.apache.tika.parser.AbstractExternalProcessParser;
import org.apache.tika.utils.ProcessUtils;

import flags.FeatureFlags;
import core.MainThread;

import device.DeviceInfo;
import device.TimeUtils;

import appstate.ApplicationManager;

public final class DispatchRunnable implements Runnable {
    // Selects which task run() performs.
    public final int action;


    public DispatchRunnable(int action) {
        this.action = action;
    }

    private final void noop() {}

    @Override
    public final void run() {
        // Each case returns right after its task; a code with no matching case falls to the
        // default, which only writes a debug log line.
        switch (action) {
            case 0:
                ZohoLiveChat.getApplicationManager();
                // Acts only when a pending item is set, so action 0 with nothing pending does
                // nothing.
                if (ApplicationManager.pending != null) {
                    ZohoLiveChat.getApplicationManager();
                    ZohoLiveChat.getApplicationManager();
                    ApplicationManager.handle(ApplicationManager.pending);
                }
                return;
            case 1:
                // Both checks must pass; if either fails, no flags are updated and action 2 is
                // never posted.
                if (LiveChatUtil.canConnectToWMS() && DeviceInfo.connectionAllowed) {
                    FeatureFlags.current.update(false);
                    MainThread.handler.post(new DispatchRunnable(2));
                    return;
                }
                return;
            case 2:
                TimeUtils.connect();
                return;
            case 3:
                int value = AlarmManagerSchedulerBroadcastReceiver.a;
                return;
            case 4:
                // Unlike action 1, only canConnectToWMS is checked here;
                // DeviceInfo.connectionAllowed is not consulted.
                if (LiveChatUtil.canConnectToWMS()) {
                    TimeUtils.connect();
                    return;
                }
                return;
            case 5:
                AbstractExternalProcessParser.a();
                return;
            case 6:
                ProcessUtils.a();
                return;
            case 7:
                throw null;
            case 8:
                return;
            default:
                Log.d("Camera2CapturePipeline", "enableExternalFlashAeMode disabled");
                return;
        }
    }
}
