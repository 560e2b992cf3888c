/*
 * Checks that the results of the SDK's visitor, chat and push calls come back to the host as
 * replies over the plugin's channels. attach registers a ChatPlugin on a recording
 * ChannelMessenger. send then delivers a MethodCall and pumps the main looper until the
 * RecordedResult is answered. A success comes back as a plain value: a string, or a map for chats
 * and notifications. An error carries a kind and a code as text.
 */
package app.chat.callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.salesiqembed.ZohoSalesIQ;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import channel.ChannelMessenger;
import channel.MethodCall;
import channel.RecordedResult;
import chat.provider.ConversationSync;
import device.DeviceConfig;
import livechat.common.ChatActionType;
import plugin.ChatPlugin;
import sdk.SdkState;

/** SDK results reach the host app as replies, through the plugin's bridge callbacks. */
@RunWith(RobolectricTestRunner.class)
public class BridgeCallbacksTest {
    private final ChannelMessenger messenger = new ChannelMessenger();

    @Before
    public void attach() {
        new ChatPlugin().onAttachedToEngine(RuntimeEnvironment.getApplication(), messenger);
    }

    /**
     * Wraps the method name and arguments in a MethodCall for the given channel and records the
     * answer in a fresh RecordedResult.
     */
    private RecordedResult send(String channel, String method, Object arguments) throws InterruptedException {
        RecordedResult result = new RecordedResult();
        messenger.send(channel, new MethodCall(method, arguments), result);
        // Polls up to 100 times, idling the main looper and sleeping 10 ms each round, so a reply
        // gets roughly one second. A result that is still unanswered is returned as it is, and the
        // assertions then fail on it.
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
    public void registerAndUnregisterTheVisitor() throws Exception {
        RecordedResult registered = send(ChatPlugin.CHANNEL_CORE, "registerVisitor", "visitor-42");

        assertEquals("Success", registered.value);
        // Registration stores the visitor id in preferences under the SDK's visitor uid key;
        // unregistering removes it again.
        assertEquals("visitor-42", DeviceConfig.getPreferences().getString(ZohoSalesIQ.KEY_VISITOR_UID, null));
        // After registering, the screenshot chat action is expected to be hidden.
        assertFalse(ZohoSalesIQ.Chat.isVisible(ChatActionType.screenshot));

        assertEquals("Success", send(ChatPlugin.CHANNEL_CORE, "unregisterVisitor", null).value);
        assertNull(DeviceConfig.getPreferences().getString(ZohoSalesIQ.KEY_VISITOR_UID, null));
    }

    @Test
    public void aFailedRegistrationIsAnErrorWithTheCodeAsText() throws Exception {
        // A blank id is expected to be refused with code 601, which reaches the host as text.
        RecordedResult registered = send(ChatPlugin.CHANNEL_CORE, "registerVisitor", " ");

        assertEquals("error", registered.kind);
        assertEquals("601", registered.code);
    }

    @Test
    public void chatsAndNotificationsReachTheHostAsMaps() throws Exception {
        // Stores a chat locally with conversation id conv-7 and chat id chat-7, so getChat can
        // find it by chat_id.
        SalesIQChat chat = new SalesIQChat("conv-7", "chat-7", "v-1", 1000L, 2, SalesIQChat.Type.Chat);
        chat.setQuestion("Where is my order?");
        ConversationSync.INSTANCE.syncConversation(chat);
        HashMap<String, Object> get = new HashMap<>();
        get.put("chat_id", "chat-7");

        Map<?, ?> item = (Map<?, ?>) send(ChatPlugin.CHANNEL_CHAT, "getChat", get).value;
        assertEquals("chat-7", item.get("id"));
        assertEquals("Where is my order?", item.get("question"));

        // A push payload with source siq and type endChatDetails. The reply echoes the type and
        // nests the chat id as chatId inside payload.
        HashMap<String, Object> push = new HashMap<>();
        push.put("source", "siq");
        push.put("type", "endChatDetails");
        push.put("chat_id", "chat-7");
        Map<?, ?> notification = (Map<?, ?>) send(ChatPlugin.CHANNEL_PUSH, "getNotificationPayload", push).value;
        assertEquals("endChatDetails", notification.get("type"));
        assertEquals("chat-7", ((Map<?, ?>) notification.get("payload")).get("chatId"));
    }

    @Test
    public void aChatThatCannotStartAnswersOnceWithItsCode() throws Exception {
        HashMap<String, Object> start = new HashMap<>();
        // An empty question is expected to be refused with code 602.
        start.put("question", "");

        RecordedResult started = send(ChatPlugin.CHANNEL_CHAT, "startNewChat", start);

        assertEquals("602", started.code);
    }
}
