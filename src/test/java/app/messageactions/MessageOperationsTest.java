/*
 * Runs Delete, Retry, Reply and Edit on the visitor's own message in a live chat screen. Each one
 * is checked against both the conversation held by the setup's server and the chat adapter's list.
 * Each test starts a chat, sends text through the composer with typeAndWait, and picks an option
 * from the long-press sheet. It then polls with ChatScreenTestAccess.waitFor until server and list
 * agree. On the server, index 0 holds the chat's opening question and later indices hold the
 * visitor's sends.
 */
package app.messageactions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zoho.livechat.android.modules.messages.domain.entities.Message;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.simpfy.R;
import com.zoho.livechat.android.ui.activities.ChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import actions.MessageAction;
import app.chat.ui.ChatFragment;
import app.chat.ui.ServerChatScreenSetup;
import app.chat.ui.ChatScreenTestAccess;
import chatserver.ChatServer;

/** Delete, Retry, Reply and Edit of the visitor's message in a chat started through the plugin each reach its conversation on the server. */
@RunWith(RobolectricTestRunner.class)
public class MessageOperationsTest extends ServerChatScreenSetup {

    /**
     * Reads only the first conversation on the server; each test here starts a single chat on it.
     */
    private JsonArray remoteMessages() {
        return server.conversations().get(0).getAsJsonArray("messages");
    }

    /** A chat started through the plugin and taken by an operator, where the visitor has sent the text. */
    private ChatActivity chatWithSent(String text) throws Exception {
        // The opening question becomes server message 0, so the visitor's text lands at index 1.
        ChatActivity activity = ChatScreenTestAccess.startTakenChat(server, "Do you have this jacket in blue?");
        typeAndWait(activity, text, Message.Status.Sent);
        return activity;
    }

    @Test
    public void deleteAsksAndThenTakesTheMessageFromTheConversationAndTheList() throws Exception {
        ChatActivity activity = chatWithSent("Wrong chat, sorry");
        ChatFragment fragment = MessageOptionsScreen.fragment(activity);
        String uid = pickOnNewest(activity, MessageAction.Delete);
        ((androidx.appcompat.app.AlertDialog) fragment.activeDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits for both sides: the server back to only the opening question, and the newest row
        // no longer showing the deleted text.
        ChatScreenTestAccess.waitFor(() -> remoteMessages().size() == 1 && !"Wrong chat, sorry".equals(newest(fragment).getContent()));

        assertEquals(1, remoteMessages().size());
        // The deleted uid must be gone from every shown row, not just the newest.
        for (Message shown : fragment.chatAdapter.getMessages()) {
            assertNotEquals(uid, shown.getUniqueID());
        }
    }

    @Test
    public void retrySendsAFailedMessageToTheServerAgain() throws Exception {
        // Starting and then stopping a second server gives a URL with nothing listening, which
        // makes the next send fail.
        ChatServer unreachable = new ChatServer().start();
        unreachable.stop();
        ChatActivity activity = ChatScreenTestAccess.startChat(server, "Is the shop open?");
        // The server can't be reached while the visitor sends: the message fails.
        System.setProperty("chat.server.url", unreachable.baseUrl());
        Message failed = typeAndWait(activity, "On Sunday?", Message.Status.Failure);
        // The SDK is pointed back at the working server before the retry, so only the retried send
        // can reach it.
        server.pointSdkHere();

        MessageOptionsScreen.pick(MessageOptionsScreen.longPress(activity, failed.getUniqueID()), MessageAction.Retry);
        // Two server messages means the failed text arrived once, after the opening question.
        ChatScreenTestAccess.waitFor(() -> remoteMessages().size() == 2);

        assertEquals("On Sunday?", remoteMessages().get(1).getAsJsonObject().get("text").getAsString());
    }

    @Test
    public void aReplyGoesOutWithTheMessageItAnswersAndTheBarCloses() throws Exception {
        ChatActivity activity = chatWithSent("I need size M");
        // Reply opens the edit bar quoting the picked message, and the next send carries the
        // message's uid as reply_to.
        String uid = pickOnNewest(activity, MessageAction.Reply);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.siq_chat_edit_bar).getVisibility());
        assertEquals("I need size M", ((TextView) activity.findViewById(R.id.siq_chat_edit_bubble)).getText().toString());
        typeAndWait(activity, "Or L if M is gone", Message.Status.Sent);

        // Index 2 follows the opening question at 0 and the quoted message at 1.
        JsonObject reply = remoteMessages().get(2).getAsJsonObject();
        assertEquals("Or L if M is gone", reply.get("text").getAsString());
        assertEquals(uid, reply.get("reply_to").getAsString());
        assertEquals(View.GONE, activity.findViewById(R.id.siq_chat_edit_bar).getVisibility());

        // The reply shows under a quote of the message; a tap on the quote jumps back to it (ChatActionClickListener 3).
        RecyclerView list = activity.findViewById(R.id.siq_chat_recyclerview);
        // Measuring and laying out by hand at 480 by 800 gives the list bound rows, so
        // findViewByPosition can find the reply at position 0.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        TextView quote = list.getLayoutManager().findViewByPosition(0).findViewById(R.id.siq_message_reply);
        assertEquals("I need size M", quote.getText().toString());
        quote.performClick();
        assertEquals(1, MessageOptionsScreen.fragment(activity).draftState.getValue().getMessages().size());
    }

    @Test
    public void anEditOfTheVisitorsMessageUpdatesItInTheConversation() throws Exception {
        ChatActivity activity = chatWithSent("I need size M");
        ChatFragment fragment = MessageOptionsScreen.fragment(activity);
        pickOnNewest(activity, MessageAction.Edit);
        TextView input = activity.findViewById(R.id.siq_chat_input);
        assertEquals("I need size M", input.getText().toString());
        input.setText("I need size L");
        activity.findViewById(R.id.siq_chat_send).performClick();
        ChatScreenTestAccess.waitFor(() -> "I need size L".equals(remoteMessages().get(1).getAsJsonObject().get("text").getAsString())
                && "I need size L".equals(newest(fragment).getContent()));

        // Still two server messages: the edit changed index 1 in place and marked it edited rather
        // than adding a message.
        assertEquals(2, remoteMessages().size());
        assertTrue(remoteMessages().get(1).getAsJsonObject().get("edited").getAsBoolean());
        assertEquals(Boolean.TRUE, newest(fragment).isEdited());
        assertEquals(View.GONE, activity.findViewById(R.id.siq_chat_edit_bar).getVisibility());
    }

    /** Types the text into the chat's composer, sends it and waits for the visitor's newest message to reach the status. */
    static Message typeAndWait(ChatActivity activity, String text, Message.Status status) throws Exception {
        ((TextView) activity.findViewById(R.id.siq_chat_input)).setText(text);
        // Polling on both text and status lets callers wait for Failure as well as Sent.
        activity.findViewById(R.id.siq_chat_send).performClick();
        ChatFragment fragment = MessageOptionsScreen.fragment(activity);
        ChatScreenTestAccess.waitFor(() -> newest(fragment) != null && text.equals(newest(fragment).getContent()) && newest(fragment).getStatus() == status);
        return newest(fragment);
    }

    /** Long-presses the newest message and picks the action; answers the message's uid. */
    private static String pickOnNewest(ChatActivity activity, MessageAction action) throws Exception {
        String uid = newest(MessageOptionsScreen.fragment(activity)).getUniqueID();
        MessageOptionsScreen.pick(MessageOptionsScreen.longPress(activity, uid), action);
        return uid;
    }

    /**
     * Answers null while the adapter is missing or empty, so waitFor conditions can be evaluated
     * before the list is ready.
     */
    private static Message newest(ChatFragment fragment) {
        // Position 0 is the newest message.
        return fragment.chatAdapter == null || fragment.chatAdapter.getMessages().isEmpty() ? null : fragment.chatAdapter.getMessages().get(0);
    }
}
