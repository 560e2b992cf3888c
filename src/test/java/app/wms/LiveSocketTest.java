/*
 * Exercises the SDK's live connection end to end under Robolectric. Each test starts with the
 * content providers created, the screen name and visitor id in preferences, a ChatServer started
 * with the SDK pointed at it, and a local receiver collecting "receivelivechat" intents; it then
 * waits until PexConnections reports the visitor connected. The tests drive the server (start
 * conversations, assign, end chats, push visitor data, drop sockets) and poll SDK state through
 * await, which keeps running the main looper so posted work is delivered. Teardown disconnects,
 * stops the server, cancels every connection's timer and clears the shared static fields, so no
 * connection or application carries over to the next test.
 */
package app.wms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.JsonObject;
import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.provider.MobilistenInitProvider;
import com.zoho.livechat.android.utils.LiveChatUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.livechat.PendingRequest;
import app.net.DispatchRunnable;
import app.triggers.PreferenceHelper;
import chat.provider.ConversationsProvider;
import chatserver.ChatServer;
import device.DeviceConfig;
import preferencekeys.ConfigKeys;
import sdk.SdkState;

/** The live socket (connect, send, read, pump, disconnect, reconnect) and its pushed events, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class LiveSocketTest {
    /**
     * Written to preferences under KEY_AVUID; PexConnections is looked up by this same value in
     * every call below.
     */
    private static final String VISITOR = "visitor-7";
    /**
     * Started fresh in start and stopped in stop, so each test talks to its own server.
     */
    private ChatServer server;
    /**
     * Every "receivelivechat" intent in arrival order; tests search it for their chat id under the
     * "chid" extra.
     */
    private final List<Intent> broadcasts = new ArrayList<>();

    @Before
    public void start() throws Exception {
        // Robolectric runs a provider's onCreate only when asked, so both providers are created
        // here before any preference, resolver or database call.
        Robolectric.setupContentProvider(MobilistenInitProvider.class);
        Robolectric.setupContentProvider(ConversationsProvider.class, ConversationsProvider.AUTHORITY);
        SdkState.application = RuntimeEnvironment.getApplication();
        // commit() writes synchronously, so both values are present before the connection below is
        // opened.
        DeviceConfig.getPreferences().edit().putString(LiveChatUtil.KEY_SCREEN_NAME, "shop")
                .putString(LiveChatUtil.KEY_AVUID, VISITOR).commit();
        // The SDK must point at this server before DispatchRunnable runs, or the connection would
        // go elsewhere.
        server = new ChatServer().start().pointSdkHere();
        // Registered before connecting so events pushed as soon as the socket opens are not
        // missed.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent);
            }
        }, new IntentFilter("receivelivechat"));
        // The app comes to the foreground: the SDK opens its live connection.
        new DispatchRunnable(1).run();
        // Every test body starts only with the connection up; await fails the setup after ten
        // seconds.
        await(() -> PexConnections.isConnected(VISITOR));
    }

    @After
    public void stop() throws Exception {
        // Disconnecting before stopping the server avoids the client treating the server's
        // shutdown as a drop.
        PexConnections.disconnect(VISITOR);
        server.stop();
        // The connections map is static and outlives the test; each timer is cancelled so none
        // fires during the next test, then the map is emptied.
        for (Object info : PexConnections.connections.values()) {
            ((session.ConnectionInfo) info).timer.cancel();
        }
        PexConnections.connections.clear();
        MobilistenInitProvider.application = null;
        MobilistenInitProvider.a_4 = null;
        SdkState.application = null;
    }

    /**
     * Polls every 20 ms, idling the main looper before each sleep so work posted to it runs, and
     * fails with "timed out" after ten seconds. A last idle after success delivers whatever the
     * satisfying step posted, so the assertions that follow see it.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void messageSentOnTheSocketComesBackInTheTranscriptThenDisconnects() throws Exception {
        JsonObject conversation = server.startConversation("Is it in stock?");
        Map<String, Object> data = new HashMap<>();
        data.put("conversation_id", conversation.get("id").getAsString());
        data.put("text", "The blue one, size 9");
        CountDownLatch replied = new CountDownLatch(1);
        // The callback fires when the request finishes, whatever its outcome, so the latch only
        // proves completion; the result is checked separately.
        PendingRequest request = new PendingRequest("message", data, finished -> replied.countDown());

        PexConnections.send(VISITOR, request);

        assertTrue(replied.await(10, TimeUnit.SECONDS));
        // The first socket handshake must carry the x-pex-mobile header with the text "true".
        assertEquals("true", server.socketHeaders().get(0).get("x-pex-mobile"));
        // The reply's primary result is a map that echoes the sent text.
        assertEquals("The blue one, size 9", ((Map) request.result.getPrimary()).get("text"));
        // The sent text is expected as the second message of the transcript, after the one the
        // conversation was started with.
        assertEquals("The blue one, size 9", server.conversation(conversation.get("id").getAsString())
                .getAsJsonArray("messages").get(1).getAsJsonObject().get("text").getAsString());

        PexConnections.disconnect(VISITOR);
        // Both sides are checked: the client's status reading 2 and the server holding no open
        // socket.
        await(() -> PexConnections.getConnection(VISITOR).status == 2 && server.openSockets() == 0);
    }

    @Test
    public void refusedRequestIsFinishedWithoutAResult() throws Exception {
        Map<String, Object> data = new HashMap<>();
        // An id the server doesn't know makes it refuse the message.
        data.put("conversation_id", "no-such-conversation");
        data.put("text", "hello?");
        CountDownLatch finished = new CountDownLatch(1);
        PendingRequest request = new PendingRequest("message", data, done -> finished.countDown());

        PexConnections.send(VISITOR, request);

        assertTrue(finished.await(10, TimeUnit.SECONDS));
        // A refused request still runs its finish callback but leaves result null.
        assertEquals(null, request.result);
        // Polled rather than asserted, since removal from pendingRequests may come after the
        // callback has run.
        await(() -> PexConnections.getConnection(VISITOR).chatConnection.pendingRequests.isEmpty());
    }

    @Test
    public void droppedSocketIsOpenedAgainAfterEveryDrop() throws Exception {
        // Two drops in a row show that reconnecting works more than once, not only after the first
        // loss.
        for (int drop = 1; drop <= 2; drop++) {
            server.dropSockets();
            // The client must first notice the drop; without this wait the next check could pass
            // on the connection that was just dropped.
            await(() -> PexConnections.getConnection(VISITOR).status != 4);

            await(() -> PexConnections.isConnected(VISITOR) && server.openSockets() == 1);
            // Every reconnect is a new handshake: after drop 1 the server has seen 2 handshakes,
            // after drop 2 it has seen 3.
            assertEquals(drop + 1, server.socketHeaders().size());
        }
    }

    @Test
    public void pushedAssignmentAndVisitorDataLandInTheTableAndPreferences() throws Exception {
        JsonObject conversation = server.startConversation("Where is my parcel?");
        String chatId = conversation.get("chat_id").getAsString();

        server.assign(conversation.get("id").getAsString(), "Operator Ann");
        // Waits for both the table row and the broadcast naming the chat before asserting either.
        await(() -> LiveChatUtil.getChat(chatId) != null
                && broadcasts.stream().anyMatch(intent -> chatId.equals(intent.getStringExtra("chid"))));

        SalesIQChat chat = LiveChatUtil.getChat(chatId);
        assertEquals(2, chat.getStatus());
        // The row's visitor id holds the server conversation's id, not the visitor-7 id.
        assertEquals(conversation.get("id").getAsString(), chat.getVisitorid());
        assertEquals("Where is my parcel?", chat.getQuestion());
        assertEquals("refreshchat", broadcasts.stream().filter(intent -> chatId.equals(intent.getStringExtra("chid")))
                .findFirst().get().getStringExtra("message"));

        Map<String, String> visitor = new HashMap<>();
        visitor.put("name", "Dana");
        visitor.put("phone", "555-0100");
        // Pushed visitor data is copied into preferences; the name is checked only after the phone
        // has arrived.
        server.updateVisitor(chatId, visitor);
        await(() -> "555-0100".equals(PreferenceHelper.getStringPreference(ConfigKeys.VisitorPhone)));
        assertEquals("Dana", PreferenceHelper.getStringPreference(ConfigKeys.VisitorName));
    }

    @Test
    public void chatTheServerStartedIsOpenAgainWhenTakenAfterItsEnd() throws Exception {
        JsonObject conversation = server.startConversation("Is my order late?");
        String id = conversation.get("id").getAsString();
        String chatId = conversation.get("chat_id").getAsString();
        server.assign(id, "Operator Ann");
        await(() -> LiveChatUtil.getChat(chatId) != null);
        server.endChat(id, "Operator Ann");
        // Ending the chat moves the row to status 4.
        await(() -> LiveChatUtil.getChat(chatId).getStatus() == 4);

        // A new assignment of the same conversation must take the ended row back to status 2.
        server.assign(id, "Operator Ben");

        await(() -> LiveChatUtil.getChat(chatId).getStatus() == 2);
    }

    @Test
    public void assignmentOfALocallyStartedChatGivesItTheServersIds() throws Exception {
        // A chat made on the device with acknowledgement key ack-42 and a temporary chid, stored
        // before the server knows it.
        SalesIQChat local = new SalesIQChat("ack-42", "temp_chid", null, 1L, 1, SalesIQChat.Type.Chat);
        chat.provider.ConversationSync.INSTANCE.syncConversation(local);
        // The server conversation carries the same acknowledgement key, which is what ties the
        // assignment to the local row.
        JsonObject conversation = server.startConversation("Do you ship abroad?", "ack-42");
        String chatId = conversation.get("chat_id").getAsString();

        server.assign(conversation.get("id").getAsString(), "Operator Ben");
        await(() -> LiveChatUtil.getChat(chatId) != null);

        // Looked up by the acknowledgement key because the temporary chid has been replaced: the
        // row now holds the server's chat id, conversation id and wms_chat_id.
        SalesIQChat chat = LiveChatUtil.getChatFromConvID("ack-42");
        assertEquals(chatId, chat.getChid());
        assertEquals(2, chat.getStatus());
        assertEquals(conversation.get("id").getAsString(), chat.getVisitorid());
        assertEquals(conversation.get("wms_chat_id").getAsString(), chat.getRchatid());
    }
}
