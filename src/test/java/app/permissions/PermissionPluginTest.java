/*
 * Drives the permission channel the way the host app does: calls go through a ChannelMessenger to
 * the plugin, and replies land in a RecordedResult. The plugin is attached to the engine first and
 * then to an activity holder. The permission dialog is shown on the holder's activity, and its
 * answer is fed back through that holder. The test covers a check, a request that mixes a held and
 * an unheld permission, and opening the app's settings screen.
 */
package app.permissions;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Map;

import channel.ChannelMessenger;
import channel.MethodCall;
import channel.RecordedResult;
import engine.ActivityHolderImpl;
import plugin.ChatPlugin;
import sdk.SdkState;

/** The permission plugin as the host app calls it through the SDK's plugin. */
@RunWith(RobolectricTestRunner.class)
public class PermissionPluginTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ChannelMessenger messenger = new ChannelMessenger();
    private final ChatPlugin plugin = new ChatPlugin();

    /**
     * Sends one call, then idles the main looper until a reply arrives or 100 rounds of 10 ms
     * pass, about one second. The result is returned either way, so a missing reply shows up as a
     * failed assertion on its value instead of a hang.
     */
    private RecordedResult send(String method, Object arguments) throws InterruptedException {
        RecordedResult result = new RecordedResult();
        messenger.send(ChatPlugin.CHANNEL_PERMISSIONS, new MethodCall(method, arguments), result);
        for (int i = 0; i < 100 && !result.isReplied(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return result;
    }

    /** Attaching the plugin initialised the SDK for this process: leave it as it was found. */
    @After
    public void detach() {
        SdkState.application = null;
    }

    @Test
    public void checksAndRequestsThroughTheHostActivity() throws Exception {
        // CAMERA is granted before attaching, so both the check and the request see it as held.
        shadowOf(app).grantPermissions("android.permission.CAMERA");
        plugin.onAttachedToEngine(app, messenger);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityHolderImpl holder = new ActivityHolderImpl(host);
        plugin.onAttachedToActivity(holder);

        // A held permission is reported as 1.
        assertEquals(1, send("check", "android.permission.CAMERA").value);

        RecordedResult request = send("request", Arrays.asList("android.permission.CAMERA", "android.permission.RECORD_AUDIO"));
        // The dialog asks only for what is not held; the answer comes back through the binding.
        String[] asked = shadowOf(host).getLastRequestedPermission().requestedPermissions;
        assertEquals(Arrays.asList("android.permission.RECORD_AUDIO"), Arrays.asList(asked));
        // The denial is passed back with the dialog's own request code and permission list, which
        // is what the pending request waits for before it replies.
        holder.onRequestPermissionsResult(shadowOf(host).getLastRequestedPermission().requestCode,
                asked, new int[] {PackageManager.PERMISSION_DENIED});
        Map<?, ?> statuses = (Map<?, ?>) request.value;
        assertEquals(1, statuses.get("android.permission.CAMERA"));
        // The reply merges both sources: 1 for CAMERA, already held, and 0 for RECORD_AUDIO,
        // denied in the dialog.
        assertEquals(0, statuses.get("android.permission.RECORD_AUDIO"));

        assertEquals(true, send("openSettings", null).value);
        // Settings are opened with an intent whose data is a package: URI naming the app.
        assertEquals("package:com.simpfy", shadowOf(app).getNextStartedActivity().getDataString());
    }
}
