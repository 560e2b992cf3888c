/*
 * Runs NetworkTaskThread against a ChatServer started for each test. Kind 1 closes a conversation,
 * the list constructor fetches queue positions, and kind 0 searches places for autocomplete. start
 * registers both content providers, sets the application and screen name, and points the SDK at
 * the server. It also collects every local broadcast for the receivelivechat and locationreceiver
 * actions into broadcasts. Each thread is started and joined, and the main looper is drained
 * before any assertion, so results written on the thread or posted to the main thread are visible.
 */
package app.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonObject;
import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.models.LocationSuggestion;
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
import java.util.Arrays;
import java.util.List;

import app.network.ExtrasSerializer;
import chat.provider.ConversationSync;
import chat.provider.ConversationsProvider;
import chatserver.ChatServer;
import device.DeviceConfig;
import sdk.SdkState;
import session.AppSession;

/** Closing a conversation, the queue position and location autocomplete, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class NetworkTaskThreadTest {
    private ChatServer server;
    /**
     * Filled by the receiver registered in start; tests pick entries by chid or by action.
     */
    private final List<Intent> broadcasts = new ArrayList<>();

    @Before
    public void start() throws Exception {
        Robolectric.setupContentProvider(MobilistenInitProvider.class);
        Robolectric.setupContentProvider(ConversationsProvider.class, ConversationsProvider.AUTHORITY);
        SdkState.application = RuntimeEnvironment.getApplication();
        DeviceConfig.getPreferences().edit().putString(LiveChatUtil.KEY_SCREEN_NAME, "shop").commit();
        server = new ChatServer().start().pointSdkHere();
        ExtrasSerializer.clear();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent);
            }
        };
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication());
        // One receiver is registered twice, once for each action.
        manager.registerReceiver(receiver, new IntentFilter("receivelivechat"));
        manager.registerReceiver(receiver, new IntentFilter("locationreceiver"));
    }

    @After
    public void stop() throws Exception {
        server.stop();
        MobilistenInitProvider.application = null;
        MobilistenInitProvider.a_4 = null;
        SdkState.application = null;
    }

    /**
     * Stores a local chat tied to the server conversation, with the ack key ack- plus its id, the
     * chid taken from chat_id and the status given by the caller.
     */
    private SalesIQChat storeChat(JsonObject conversation, int status) {
        SalesIQChat chat = new SalesIQChat("ack-" + conversation.get("id").getAsString(), conversation.get("chat_id").getAsString(),
                conversation.get("id").getAsString(), 1L, status, SalesIQChat.Type.Chat);
        // Synced through ConversationSync so that LiveChatUtil.getChat can find it by chid
        // afterwards.
        ConversationSync.INSTANCE.syncConversation(chat);
        return chat;
    }

    private static void runThread(NetworkTaskThread thread) throws InterruptedException {
        thread.start();
        // join waits at most 10 seconds; a thread still running after that is not awaited, and the
        // assertions decide the outcome.
        thread.join(10000);
        // Draining afterwards delivers anything the thread posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void closingEndsTheConversationOnTheServerAndRecordsTheEndTime() throws Exception {
        JsonObject conversation = server.startConversation("Can I change my order?");
        SalesIQChat chat = storeChat(conversation, 2);
        NetworkTaskThread close = new NetworkTaskThread(1);
        // subject carries the id of the conversation to close.
        close.subject = conversation.get("id").getAsString();

        runThread(close);

        assertEquals("ended", server.conversation(conversation.get("id").getAsString()).get("status").getAsString());
        // The end time stored on the local chat equals the one the server recorded.
        assertEquals(server.conversation(conversation.get("id").getAsString()).get("end_time").getAsLong(),
                (long) LiveChatUtil.getChat(chat.getChid()).getEndTime());
        // The broadcast for this chid carries the message refreshchat.
        assertEquals("refreshchat", broadcasts.stream().filter(intent -> chat.getChid().equals(intent.getStringExtra("chid")))
                .findFirst().get().getStringExtra("message"));
        // No entry for the conversation is left in closeRequestIds once the thread ends.
        assertFalse(AppSession.current.closeRequestIds.contains(close.subject));
    }

    @Test
    public void closingAnEndedConversationMarksTheChatClosedAndFetchesItAgain() throws Exception {
        JsonObject conversation = server.startConversation("Hello?");
        SalesIQChat chat = storeChat(conversation, 2);
        String id = conversation.get("id").getAsString();
        NetworkTaskThread first = new NetworkTaskThread(1);
        first.subject = id;
        runThread(first);
        NetworkTaskThread second = new NetworkTaskThread(1);
        second.subject = id;

        // The second close of the same id gets a response containing ALREADY_ENDED. The thread
        // keeps that response in payload and sets the stored chat's status to 4.
        runThread(second);

        assertTrue(((String) second.payload).contains(String.valueOf(ChatServer.ALREADY_ENDED)));
        assertEquals(4, LiveChatUtil.getChat(chat.getChid()).getStatus());
    }

    @Test
    public void queuePositionsAreStoredOnTheWaitingChats() throws Exception {
        JsonObject first = server.startConversation("first");
        JsonObject second = server.startConversation("second");
        // Only the second conversation has a local chat; as the second of the two ids, its queue
        // position is 2.
        SalesIQChat chat = storeChat(second, 5);

        runThread(new NetworkTaskThread(new ArrayList<>(Arrays.asList(first.get("id").getAsString(), second.get("id").getAsString()))));

        assertEquals(2, LiveChatUtil.getChat(chat.getChid()).getQueuePosition());
    }

    @Test
    public void autocompletePublishesTheServersPlaces() throws Exception {
        server.addPlace("Central Station", "Springfield", "Freedonia", 12.5, 45.25);
        server.addPlace("Harbour", "Shelbyville", "Freedonia", 13.0, 46.0);
        NetworkTaskThread search = new NetworkTaskThread(0);
        search.subject = "central";
        // subject is the query text and payload the point to search near.
        search.payload = new LatLng(12.0, 45.0);

        runThread(search);

        // Only Central Station matches central, so the Harbour place is left out.
        assertEquals(1, AppSession.locationSuggestions.size());
        LocationSuggestion place = (LocationSuggestion) AppSession.locationSuggestions.get(0);
        assertEquals("Central Station", place.label);
        // Coordinates are kept as strings, so 12.5 is compared as text.
        assertEquals("12.5", place.latitude);
        // The location broadcast carries the query text back.
        assertEquals("central", broadcasts.stream().filter(intent -> "locationreceiver".equals(intent.getAction()))
                .findFirst().get().getStringExtra("location"));
    }
}
