/*
 * Robolectric tests check how the chat screen reacts to local broadcasts with the action
 * receivelivechat, whose message extra names the event: refreshchat, endchattimer, ontyping and
 * networkstatus. Each test first changes the stored chat and writes it through ConversationSync,
 * then broadcasts, so the screen reads the new state when it refreshes. Assertions wait with
 * waitFor until a view changes, since the broadcast's effect arrives later. Other tests cover the
 * end-chat timer's expiry, the queue banner, leaving ended chats with conversations turned off, a
 * conversation the server no longer has, and the toolbar's title and typing line.
 */
package app.chat.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.JsonObject;
import com.simpfy.R;
import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.ui.activities.ChatActivity;
import com.zoho.livechat.android.utils.LiveChatUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import chat.provider.ConversationSync;
import chatserver.ChatServer;

/** The chat screen acts on the live chat's broadcasts (chat ended, end-chat timer, queue). */
@RunWith(RobolectricTestRunner.class)
public class ChatBroadcastTest extends ChatScreenSetup {

    /**
     * Sending through LocalBroadcastManager delivers only to receivers registered in this process,
     * such as the open chat screen.
     */
    static void broadcast(Intent intent) {
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).sendBroadcast(intent);
    }

    @Test
    public void anEndedChatStopsItsTimerAndClosesTheComposer() throws Exception {
        // The timer starts now with an end of 120 and is synced before opening, so the screen
        // shows the timer from its first load.
        SalesIQChat chat = ChatScreenTest.storeChat("chat-end", 2);
        chat.setTimerStartTime(System.currentTimeMillis());
        chat.setTimerEndTime(120);
        ConversationSync.INSTANCE.syncConversation(chat);
        ChatActivity activity = ChatScreenTest.open("chat-end").get();
        TextView timer = activity.findViewById(R.id.siq_chat_timer);
        TextView input = activity.findViewById(R.id.siq_chat_input);
        ChatScreenTest.waitFor(() -> timer.getVisibility() == View.VISIBLE);
        // A draft is typed so the test can check it is cleared when the chat ends.
        input.setText("still typing");

        // Status 4 is stored before the broadcast, since the screen reads the chat from storage
        // when it refreshes.
        chat.setStatus(4);
        ConversationSync.INSTANCE.syncConversation(chat);
        broadcast(new Intent("receivelivechat").putExtra("message", "refreshchat").putExtra("chid", "chat-end").putExtra("endchat", true));
        ChatScreenTest.waitFor(() -> !input.isEnabled());

        assertFalse(input.isEnabled());
        // Ending clears the draft instead of keeping it in the disabled field.
        assertEquals("", input.getText().toString());
        assertEquals(View.GONE, timer.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.siq_chat_send).getVisibility());
    }

    @Test
    public void whenTheEndChatTimerRunsOutTheDraftGoesToTheServer() throws Exception {
        ChatServer server = new ChatServer().start().pointSdkHere();
        try {
            JsonObject conversation = server.startConversation("Can I change my order?");
            String id = conversation.get("id").getAsString();
            String chid = conversation.get("chat_id").getAsString();
            // The chat is built from the server's own ids, so the screen's requests reach the
            // conversation the server just started; values()[0] is the enum's first constant.
            SalesIQChat chat = new SalesIQChat(id, chid, id, 1000L, 2, SalesIQChat.Type.values()[0]);
            ConversationSync.INSTANCE.syncConversation(chat);
            ChatActivity activity = ChatScreenTest.open(chid).get();
            ChatScreenTest.settle();
            ((TextView) activity.findViewById(R.id.siq_chat_input)).setText("Please add a second one");

            // The operator ended the chat with an eight-second grace timer.
            chat.setTimerStartTime(System.currentTimeMillis());
            // Eight seconds lets the timer expire inside the one-second margin idled below.
            chat.setTimerEndTime(8);
            ConversationSync.INSTANCE.syncConversation(chat);
            // This event names the chat under chat_id, not the chid key the refreshchat broadcasts
            // use.
            broadcast(new Intent("receivelivechat").putExtra("message", "endchattimer").putExtra("chat_id", chid));
            TextView timer = activity.findViewById(R.id.siq_chat_timer);
            ChatScreenTest.waitFor(() -> timer.getVisibility() == View.VISIBLE);
            assertEquals(View.VISIBLE, timer.getVisibility());

            // Advancing the main looper's clock 9 seconds runs the callbacks posted for the
            // 8-second timer.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
            // Two messages means the opening question plus the draft sent when the timer ran out.
            ChatScreenTest.waitFor(() -> server.conversation(id).getAsJsonArray("messages").size() == 2);

            JsonObject sent = server.conversation(id).getAsJsonArray("messages").get(1).getAsJsonObject();
            assertEquals("Please add a second one", sent.get("text").getAsString());
            assertEquals(View.GONE, timer.getVisibility());
            // The stored chat's timer end is cleared once the timer has fired.
            assertNull(LiveChatUtil.getChat(chid).getTimerEndTime());
        } finally {
            server.stop();
        }
    }

    @Test
    public void aQueuedChatShowsItsPlaceInTheQueue() throws Exception {
        SalesIQChat chat = ChatScreenTest.storeChat("chat-queue", 1);
        ChatActivity activity = ChatScreenTest.open("chat-queue").get();
        TextView banner = activity.findViewById(R.id.siq_chat_queue_banner);
        ChatScreenTest.settle();
        // Checked hidden first so the later VISIBLE shows the broadcast, not the first load,
        // turned it on.
        assertEquals(View.GONE, banner.getVisibility());

        chat.setShowQueue(true);
        chat.setQueuePosition(3);
        ConversationSync.INSTANCE.syncConversation(chat);
        broadcast(new Intent("receivelivechat").putExtra("message", "refreshchat").putExtra("chid", "chat-queue"));
        ChatScreenTest.waitFor(() -> banner.getVisibility() == View.VISIBLE);

        // The banner's text carries the queue position stored before the broadcast.
        assertEquals("You are number 3 in the queue", banner.getText().toString());
    }

    @Test
    public void leavingAnEndedChatDropsItWhenConversationsAreNotKept() throws Exception {
        // commit writes synchronously, so the setting is in place before the chats are opened.
        device.DeviceConfig.getPreferences().edit().putBoolean(LiveChatUtil.KEY_CONVERSATIONS_ENABLED, false).commit();
        ChatScreenTest.storeChat("chat-gone", 4);
        ChatScreenTest.storeChat("chat-kept", 2);
        ChatScreenTest.open("chat-gone");
        ChatScreenTest.open("chat-kept");
        ChatScreenTest.settle();

        // Closing both screens is what decides each chat's fate; only the chat stored with status
        // 4 is dropped, while the one with status 2 stays as stored.
        ChatScreenTest.closeOpened();

        assertNull(LiveChatUtil.getChat("chat-gone"));
        assertEquals(2, LiveChatUtil.getChat("chat-kept").getStatus());
    }

    @Test
    public void aConversationTheServerNoLongerHasEndsTheChatWithANotice() throws Exception {
        ChatServer server = new ChatServer().start().pointSdkHere();
        try {
            com.zoho.livechat.android.provider.MobilistenInitProvider.application = RuntimeEnvironment.getApplication();
            // The screen name goes into the server paths, as shop does in the attachment paths.
            device.DeviceConfig.getPreferences().edit().putString(LiveChatUtil.KEY_SCREEN_NAME, "shop").commit();
            // The third argument, which the timer test fills with the server's conversation id,
            // here names one the server does not have.
            ConversationSync.INSTANCE.syncConversation(new SalesIQChat("conv-deleted", "chat-deleted", "no-such-conversation", 1000L, 2, SalesIQChat.Type.values()[0]));
            ChatActivity activity = ChatScreenTest.open("chat-deleted").get();
            ChatScreenTest.settle();

            // Back online, the screen loads the transcript again; the server no longer knows the conversation.
            broadcast(new Intent("receivelivechat").putExtra("message", "networkstatus"));
            ChatScreenTest.waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null);

            androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
            assertEquals("This conversation has been deleted.", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
            // Confirming the notice finishes the screen; idling the looper runs the click's work
            // before isFinishing is read.
            dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            org.junit.Assert.assertTrue(activity.isFinishing());
        } finally {
            server.stop();
        }
    }

    @Test
    public void theToolbarShowsTheTitleAndTheOperatorTyping() throws Exception {
        SalesIQChat chat = ChatScreenTest.storeChat("chat-title", 2);
        // Typing broadcasts address the chat by this id, not by its chid.
        chat.setRchatid("live-7");
        ConversationSync.INSTANCE.syncConversation(chat);
        ChatActivity activity = ChatScreenTest.open("chat-title").get();
        androidx.appcompat.widget.Toolbar toolbar = activity.findViewById(R.id.siq_chat_toolbar);
        ChatScreenTest.settle();
        // Before an operator is named, the toolbar shows the chat's question as its title.
        assertEquals("Where is my order?", toolbar.getTitle().toString());

        chat.setAttenderName("Ann");
        ConversationSync.INSTANCE.syncConversation(chat);
        broadcast(new Intent("receivelivechat").putExtra("message", "refreshchat").putExtra("chid", "chat-title"));
        ChatScreenTest.waitFor(() -> "Ann".contentEquals(toolbar.getTitle()));
        assertEquals("Ann", toolbar.getTitle().toString());

        broadcast(new Intent("receivelivechat").putExtra("message", "ontyping").putExtra("chid", "live-7").putExtra("typing", true));
        ChatScreenTest.waitFor(() -> toolbar.getSubtitle() != null);
        assertEquals(activity.getString(R.string.livechat_messages_operator_typing), toolbar.getSubtitle().toString());
        // A typing false event clears the subtitle rather than leaving the last text.
        broadcast(new Intent("receivelivechat").putExtra("message", "ontyping").putExtra("chid", "live-7").putExtra("typing", false));
        ChatScreenTest.waitFor(() -> toolbar.getSubtitle() == null);
        assertNull(toolbar.getSubtitle());
    }
}
