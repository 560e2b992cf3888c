package plugin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import channel.ChannelMessenger;
import channel.MethodCall;
import channel.RecordedResult;
import launcher.LauncherState;
import sdk.SdkState;

/** Attached to the engine, the plugin puts each TypedDispatcher kind on its own channel. */
@RunWith(RobolectricTestRunner.class)
public class ChatPluginChannelsTest {
    private final ChannelMessenger messenger = new ChannelMessenger();

    private RecordedResult send(String channel, String method, Object arguments) throws InterruptedException {
        RecordedResult result = new RecordedResult();
        messenger.send(channel, new MethodCall(method, arguments), result);
        // Some kinds answer after background work; calls with no reply give up after a second.
        for (int i = 0; i < 50 && !result.isReplied(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return result;
    }

    /** Attaching the plugin initialised the SDK for this process: leave it as it was found. */
    @After
    public void detach() {
        SdkState.application = null;
    }

    @Test
    public void eachCallReachesTheHandlerOfItsChannel() throws Exception {
        new ChatPlugin().onAttachedToEngine(RuntimeEnvironment.getApplication(), messenger);
        HashMap<String, Object> articles = new HashMap<>();
        articles.put("type", 1);

        // Kind 25 refuses any resource type but articles.
        assertEquals("100", send(ChatPlugin.CHANNEL_KNOWLEDGE_BASE, "isEnabled", articles).code);
        // Kind 27 answers a payload that is not a map with -100.
        assertEquals("-100", send(ChatPlugin.CHANNEL_CHAT, "showPayloadChat", "chat").code);
        // Kind 28 keeps the launcher's press duration.
        send(ChatPlugin.CHANNEL_LAUNCHER, "setMinimumPressDuration", 700);
        assertEquals(700L, LauncherState.minimumPressDuration);
        // The default kind: push and notifications.
        assertEquals(false, send(ChatPlugin.CHANNEL_PUSH, "isSDKMessage", new HashMap<>()).value);
        // Kind 26 answers fetchDepartments.
        RecordedResult departments = send(ChatPlugin.CHANNEL_CONVERSATION_ATTRIBUTES, "fetchDepartments", null);
        assertEquals(departments.toString(), true, departments.isReplied());
        // A channel nobody registered.
        assertEquals("notImplemented", send("chat_plugin/unknown", "anything", null).kind);
    }
}
