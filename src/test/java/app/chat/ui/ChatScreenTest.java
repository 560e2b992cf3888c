/*
 * Holds the helpers the chat-screen tests share, along with the tests for the screen itself. Chats
 * and messages are written straight into the conversations provider and the chat database. Screens
 * open through open or startChat and are tracked in the static opened list, which closeOpened
 * tears down. waitFor and settle pump the main looper while background work finishes. The tests
 * cover loading a stored chat, sending and trimming text, masking a card number, the consent
 * prompt, delivery to and failure against the server, the queue position and the department
 * chooser.
 */
package app.chat.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;
import com.zoho.livechat.android.utils.LiveChatUtil;
import org.robolectric.shadows.ShadowDialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.simpfy.R;
import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.modules.messages.data.local.entities.MessageEntity;
import com.zoho.livechat.android.ui.activities.ChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import app.message.query.ChatDatabase;
import chat.provider.ConversationSync;
import chatserver.ChatServer;
import com.zoho.livechat.android.modules.core.domain.entities.Channel;
import session.ChannelStore;
import com.google.gson.JsonObject;

@RunWith(RobolectricTestRunner.class)
public class ChatScreenTest extends ChatScreenSetup {

    /**
     * Runs the read on a new single-thread executor and blocks on get, so the query runs off the
     * test thread. The caller gets the last message or the query's exception.
     */
    static MessageEntity lastStored(String chid) throws Exception {
        return Executors.newSingleThreadExecutor().submit(() ->
                ChatDatabase.getInstance(RuntimeEnvironment.getApplication()).chatHolder().getLastMessage(chid)).get();
    }

    /**
     * Opens the chat, waits for the adapter, types and taps send, then idles the looper once so
     * any dialog the send raises is already showing when this returns.
     */
    static ChatActivity openAndType(String chid, String text) throws Exception {
        ChatActivity activity = open(chid).get();
        RecyclerView list = activity.findViewById(R.id.siq_chat_recyclerview);
        waitFor(() -> list.getAdapter() != null);
        ((TextView) activity.findViewById(R.id.siq_chat_input)).setText(text);
        activity.findViewById(R.id.siq_chat_send).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Polls the condition up to 1500 times with a 20 ms sleep between checks, about 30 seconds,
     * idling the main looper before each check. When time runs out it returns without failing, so
     * callers assert afterwards. The final idle runs work posted by the last step.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The list's newest row (its first), laid out, once the newest message shown is the one looked for. */
    static View newestRow(ChatActivity activity, java.util.function.Predicate<com.zoho.livechat.android.modules.messages.domain.entities.Message> shown)
            throws InterruptedException {
        ChatFragment chatScreen = fragmentOf(activity);
        waitFor(() -> !chatScreen.chatAdapter.getMessages().isEmpty() && shown.test(chatScreen.chatAdapter.getMessages().get(0)));
        RecyclerView list = activity.findViewById(R.id.siq_chat_recyclerview);
        // measure(0, 0) passes UNSPECIFIED specs. The fixed 480 by 1600 layout then binds row 0 to
        // a view that findViewByPosition can return.
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        return list.getLayoutManager().findViewByPosition(0);
    }

    /** Lets the screen's background work finish (half a second). */
    static void settle() throws InterruptedException {
        // 25 rounds of an idle plus a 20 ms sleep make the half second. Unlike waitFor it has no
        // condition and always runs in full.
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    static SalesIQChat storeChat(String chid, int status) {
        // The conversation id is "conv-" followed by the chid, which storeMessage and the
        // acknowledgement-key assertion both depend on. The status is passed as it stands.
        SalesIQChat chat = new SalesIQChat("conv-" + chid, chid, "visitor-1", 1000L, status, SalesIQChat.Type.values()[0]);
        // The question set here is what openingAChatShowsItsMessagesDraftAndTimer reads back as
        // the screen's title.
        chat.setQuestion("Where is my order?");
        ConversationSync.INSTANCE.syncConversation(chat);
        return chat;
    }

    static void storeMessage(String chid, String uid, long time, String text) throws Exception {
        // The two ids are "conv-" plus the chid to match storeChat. The uid fills both message-id
        // slots, and the given time fills the first two time fields.
        MessageEntity entity = new MessageEntity("conv-" + chid, "conv-" + chid, chid, null, null, "text", 3, uid, uid, text,
                null, null, "operator", "Ann", null, null, null, false, null, null, null, null, null, null, false, null,
                new MessageEntity.Time(time, time, -1L));
        Executors.newSingleThreadExecutor().submit(() ->
                ChatDatabase.getInstance(RuntimeEnvironment.getApplication()).chatHolder().insertMessage(entity)).get();
    }

    /**
     * A chat started the program's way: the host app's init and startNewChat through the plugin, on
     * the stand-in server; the chat screen the call opens is shown once the conversation is there.
     */
    static ChatActivity startChat(ChatServer server, String question) {
        // The init provider is registered by hand, because Robolectric creates no manifest
        // providers on its own.
        Robolectric.setupContentProvider(com.zoho.livechat.android.provider.MobilistenInitProvider.class, "com.simpfy.mobilisteninitprovider");
        // The server learns the app's keys, k1 and a1, its screen name shop, and one department
        // before the plugin's init uses those keys.
        server.addApp("k1", "a1", "shop", "app-1", false);
        server.addDepartment("d1", "Support", true);
        app.dispatch.DispatchTestSupportKt.initWithKeys("k1", "a1");
        channel.RecordedResult reply = app.dispatch.DispatchTestSupportKt.send(27, "startNewChat", java.util.Collections.singletonMap("question", question), false);
        // The plugin call only asks for the chat activity to start; the test builds that activity
        // from the intent Robolectric recorded.
        ActivityController<ChatActivity> controller = Robolectric.buildActivity(ChatActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        opened.add(controller);
        // The screen's chat takes the conversation's ids once the server has answered.
        app.dispatch.DispatchTestSupportKt.waitUntil(() -> reply.isReplied() && fragmentOf(controller.get()).chat.getVisitorid() != null);
        return controller.get();
    }

    /** As startChat, then an operator takes the chat: it is open (status 2) on the screen. */
    static ChatActivity startTakenChat(ChatServer server, String question) throws InterruptedException {
        ChatActivity activity = startChat(server, question);
        server.assign(server.conversations().get(0).get("id").getAsString(), "Ann");
        // Waits until the server's assignment reaches the chat held by the screen.
        waitFor(() -> fragmentOf(activity).chat.getStatus() == 2);
        return activity;
    }

    static ChatFragment fragmentOf(ChatActivity activity) {
        return (ChatFragment) activity.getSupportFragmentManager().findFragmentById(R.id.siq_chat_fragment_container);
    }

    /**
     * Shared across tests; closeOpened, which the teardown calls, destroys each entry and clears
     * the list.
     */
    static final java.util.List<ActivityController<ChatActivity>> opened = new java.util.ArrayList<>();

    static ActivityController<ChatActivity> open(String chid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("chid", chid);
        ActivityController<ChatActivity> controller = Robolectric.buildActivity(ChatActivity.class, intent).setup();
        opened.add(controller);
        return controller;
    }

    /** Closes the screens a test opened, so their work stops before the next test. */
    static void closeOpened() {
        for (ActivityController<ChatActivity> controller : opened) {
            // The activity goes through pause, stop and destroy in lifecycle order.
            controller.pause().stop().destroy();
        }
        opened.clear();
        // The idle runs work posted during destroy now, rather than leaving it to the next test.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void openingAChatShowsItsMessagesDraftAndTimer() throws Exception {
        SalesIQChat chat = storeChat("chat-history", 2);
        // The draft and the timer are set after the first store, so the chat is synced again for
        // the screen to find them.
        chat.setDraft("half written");
        chat.setTimerStartTime(System.currentTimeMillis());
        chat.setTimerEndTime(120);
        ConversationSync.INSTANCE.syncConversation(chat);
        storeMessage("chat-history", "m1", 1000L, "Hello, how can I help?");
        storeMessage("chat-history", "m2", 2000L, "Your order ships today");

        ChatActivity activity = open("chat-history").get();
        RecyclerView list = activity.findViewById(R.id.siq_chat_recyclerview);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);

        // The title is the question that storeChat gave the chat.
        assertEquals("Where is my order?", activity.getTitle().toString());
        assertEquals(2, list.getAdapter().getItemCount());
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        // Position 0 is the newest message, at the bottom; the older one stands above it.
        TextView first = list.getLayoutManager().findViewByPosition(1).findViewById(R.id.siq_message_text);
        assertEquals("Hello, how can I help?", first.getText().toString());
        assertEquals("half written", ((TextView) activity.findViewById(R.id.siq_chat_input)).getText().toString());
        TextView timer = activity.findViewById(R.id.siq_chat_timer);
        assertEquals(View.VISIBLE, timer.getVisibility());
        // A timer started just now shows text beginning with 0.
        assertTrue(timer.getText().toString().startsWith("0"));
    }

    @Test
    public void sendingTextStoresTheVisitorsQuestionAndShowsIt() throws Exception {
        storeChat("chat-typed", 2);
        ChatActivity activity = open("chat-typed").get();
        RecyclerView list = activity.findViewById(R.id.siq_chat_recyclerview);
        waitFor(() -> list.getAdapter() != null);

        TextView input = activity.findViewById(R.id.siq_chat_input);
        // The padding spaces check trimming: the stored text has none.
        input.setText("  Is it in stock?  ");
        activity.findViewById(R.id.siq_chat_send).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 1);

        // The input is emptied once the message is sent.
        assertEquals("", input.getText().toString());
        MessageEntity stored = lastStored("chat-typed");
        assertEquals("Is it in stock?", stored.getMessage());
        assertEquals("question", stored.getMessageType());
        // The acknowledgement key is the chat's conversation id, "conv-" plus the chid.
        assertEquals("conv-chat-typed", stored.getAcknowledgementKey());
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void aCardNumberIsMaskedWhenTheVisitorChoosesTo() throws Exception {
        storeChat("chat-mask", 2);
        openAndType("chat-mask", "My card is 4111 1111 1111 1234");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Choosing the positive button masks the number: as the assertion shows, every group but
        // the last four digits becomes X.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();

        assertEquals("My card is XXXX XXXX XXXX 1234", lastStored("chat-mask").getMessage());
    }

    @Test
    public void consentIsAskedBeforeTheFirstQuestionAndDecliningKeepsTheText() throws Exception {
        storeChat("chat-consent", 2);
        // Setting the consent config in preferences makes the send raise a consent dialog before
        // anything is stored.
        device.DeviceConfig.getPreferences().edit().putInt(LiveChatUtil.KEY_CHAT_CONSENT_CONFIG, 1).commit();
        ChatActivity activity = openAndType("chat-consent", "Hello there");
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();

        // Declining stores nothing, keeps the typed text for another try, and leaves consent still
        // required.
        assertNull(lastStored("chat-consent"));
        assertEquals("Hello there", ((TextView) activity.findViewById(R.id.siq_chat_input)).getText().toString());
        assertTrue(LiveChatUtil.requireChatGDPRConsent());

        activity.findViewById(R.id.siq_chat_send).performClick();
        // Waits for a new dialog rather than the declined one before accepting.
        waitFor(() -> ShadowDialog.getLatestDialog() != dialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("question", lastStored("chat-consent").getMessageType());
        assertFalse(LiveChatUtil.requireChatGDPRConsent());
    }

    static android.widget.ListView findList(View view) {
        // A depth-first search of the view tree returns the first ListView found, or null when
        // there is none.
        if (view instanceof android.widget.ListView) {
            return (android.widget.ListView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                android.widget.ListView found = findList(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The messages of the one conversation the stand-in holds. */
    static com.google.gson.JsonArray remoteMessages(ChatServer server) {
        // Reads the first conversation's messages; in the tests that use it, the server holds only
        // the chat they started.
        return server.conversations().get(0).getAsJsonArray("messages");
    }

    /** The status of the chat's newest stored message; -1 while it has none. */
    static int statusOfLast(String chid) {
        // A failed read also counts as -1, so waitFor keeps polling instead of the test failing.
        try {
            MessageEntity last = lastStored(chid);
            return last == null ? -1 : last.getStatus();
        } catch (Exception e) {
            return -1;
        }
    }

    /** Types the text into the open chat's composer and taps send. */
    static void type(ChatActivity activity, String text) {
        ((TextView) activity.findViewById(R.id.siq_chat_input)).setText(text);
        activity.findViewById(R.id.siq_chat_send).performClick();
    }

    @Test
    public void sentTextReachesTheServerAndIsMarkedSent() throws Exception {
        ChatServer server = new ChatServer().start().pointSdkHere();
        try {
            ChatActivity activity = startChat(server, "Do you ship abroad?");
            type(activity, "To Norway?");
            // Two server messages: the opening question, and the typed text at index 1.
            waitFor(() -> remoteMessages(server).size() == 2);

            JsonObject sent = remoteMessages(server).get(1).getAsJsonObject();
            assertEquals("To Norway?", sent.get("text").getAsString());
            assertEquals("visitor", sent.get("sender").getAsString());
            String chid = fragmentOf(activity).chat.getChid();
            // Waits for the stored message to reach status 3, the state the test's name calls
            // sent.
            waitFor(() -> statusOfLast(chid) == 3);
            assertEquals(3, statusOfLast(chid));

            // Opened again, the chat takes its transcript from the server: the message stays the visitor's.
            closeOpened();
            // Reopening makes the screen fetch the transcript, after which the stored server time
            // equals the time the server gave the message.
            open(chid);
            waitFor(() -> {
                try {
                    return lastStored(chid).getTime().getServerTime() == sent.get("time").getAsLong();
                } catch (Exception e) {
                    return false;
                }
            });
            assertEquals(sent.get("time").getAsLong(), lastStored(chid).getTime().getServerTime());
            // The message stays right-aligned after the transcript reload.
            assertTrue(lastStored(chid).isRightAligned());
        } finally {
            server.stop();
        }
    }

    @Test
    public void aWaitingChatShowsItsPlaceInTheQueue() throws Exception {
        ChatServer server = new ChatServer().start().pointSdkHere();
        try {
            // Another visitor's conversation waits before this one.
            server.startConversation("Are you open today?");
            ChatActivity activity = startChat(server, "Is anyone there?");
            TextView banner = activity.findViewById(R.id.siq_chat_queue_banner);
            waitFor(() -> banner.getVisibility() == View.VISIBLE);

            // The other visitor's conversation is ahead, so this chat stands second in the queue.
            assertEquals(activity.getString(R.string.livechat_queue_position, 2), banner.getText().toString());
        } finally {
            server.stop();
        }
    }

    @Test
    public void aMessageTheServerDoesNotKnowTheConversationOfFails() throws Exception {
        ChatServer server = new ChatServer().start().pointSdkHere();
        try {
            ChatActivity activity = startChat(server, "Hello?");
            // The conversation goes from the server (as the visitor's delete of it does).
            String id = server.conversations().get(0).get("id").getAsString();
            // An OkHttp DELETE on the conversation's path removes it from the server directly.
            new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(server.baseUrl() + "visitor/v2/shop/conversations/" + id)
                    .delete().build()).execute().close();
            type(activity, "Anyone there?");
            String chid = fragmentOf(activity).chat.getChid();
            // A message sent to a conversation the server no longer has ends at status 4.
            waitFor(() -> statusOfLast(chid) == 4);
            assertEquals(4, statusOfLast(chid));
        } finally {
            server.stop();
        }
    }

    @Test
    public void aChatWithoutADepartmentAsksForOneBeforeItsQuestionGoesOut() throws Exception {
        Channel.Department sales = new Channel.Department("d1", "Sales", null, true, false, 0L, 0L);
        Channel.Department support = new Channel.Department("d2", "Support", null, false, false, 0L, 0L);
        // The channel is set in the shared ChannelStore and reset to null in finally, so later
        // tests do not see it.
        ChannelStore.INSTANCE.setChannel(new Channel("ch", "Shop", java.util.Arrays.asList(sales, support), null));
        try {
            storeChat("chat-dept", 2);
            openAndType("chat-dept", "My parcel is late");
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            // Nothing is stored while the department dialog is open.
            assertNull(lastStored("chat-dept"));

            android.widget.ListView departments = findList(dialog.getWindow().getDecorView());
            // The rows are the department list's own (siq_dialog_layout): status dot and name.
            for (int i = 0; i < 2; i++) {
                View row = departments.getAdapter().getView(i, null, departments);
                assertEquals(i == 0 ? "Sales" : "Support", ((TextView) row.findViewById(R.id.siq_category_title)).getText().toString());
            }
            // Choosing position 1 picks Support (d2); the question then goes out and the chat
            // takes that department's id and name.
            departments.performItemClick(null, 1, 1);
            settle();

            assertFalse(dialog.isShowing());
            assertEquals("My parcel is late", lastStored("chat-dept").getMessage());
            SalesIQChat stored = LiveChatUtil.getChat("chat-dept");
            assertEquals("d2", stored.getDeptid());
            assertEquals("Support", stored.getDepartmentName());
        } finally {
            ChannelStore.INSTANCE.setChannel(null);
        }
    }
}
