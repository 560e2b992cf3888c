/*
 * Runs chats begun through the plugin against the test's ChatServer and checks what reaches the
 * device. While the screen is open, an operator reply and a card pushed over the socket show on
 * it. While the screen is closed, a reply is posted as a notification whose tap reopens the chat.
 * A chat reopened after the socket was dropped fetches the server's transcript. An ended chat
 * shows an info row, then the server's feedback card. startChat stores the conversation id and the
 * opening intent in fields so the later steps can use them.
 */
package app.chat.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.simpfy.R;
import com.zoho.livechat.android.modules.common.ui.activities.SalesIQActivity;
import com.zoho.livechat.android.modules.messages.domain.entities.Message;
import com.zoho.livechat.android.modules.notifications.ui.activities.NotificationReceiverActivity;
import com.zoho.livechat.android.ui.activities.ChatActivity;
import com.zoho.livechat.android.utils.LiveChatUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.wms.PexConnections;
import chat.messages.info.ChatAdapter;

/** What the operator and the server send shows on a chat the host started through the plugin. */
@RunWith(RobolectricTestRunner.class)
public class ChatPushTest extends ServerChatScreenSetup {
    /**
     * Taken from the first conversation the server holds; each test starts exactly one chat.
     */
    private String conversationId;
    /** The chat screen the host's call opened. */
    private Intent screen;

    /** The host starts a chat through the plugin; its screen opens and the conversation starts on the server. */
    private ChatAdapter startChat(String question) throws Exception {
        ChatActivity activity = ChatScreenTest.startChat(server, question);
        // The intent is kept so a test can rebuild the same screen after closing it.
        screen = activity.getIntent();
        conversationId = server.conversations().get(0).get("id").getAsString();
        return (ChatAdapter) ((RecyclerView) activity.findViewById(R.id.siq_chat_recyclerview)).getAdapter();
    }

    private static ChatAdapter open(Intent intent) throws Exception {
        // Adding the controller to ChatScreenTest.opened lets teardown destroy this screen as
        // well.
        ActivityController<ChatActivity> controller = Robolectric.buildActivity(ChatActivity.class, intent).setup();
        ChatScreenTest.opened.add(controller);
        RecyclerView list = controller.get().findViewById(R.id.siq_chat_recyclerview);
        ChatScreenTest.waitFor(() -> list.getAdapter() != null);
        return (ChatAdapter) list.getAdapter();
    }

    /**
     * Metadata carrying an empty input_card object, the shape these tests send the email-input
     * card in.
     */
    private static JsonObject emailCard() {
        JsonObject meta = new JsonObject();
        meta.add("input_card", new JsonObject());
        return meta;
    }

    @Test
    public void anOperatorMessageAndACardPushedOnTheSocketShowOnTheOpenScreen() throws Exception {
        ChatAdapter adapter = startChat("Where is my parcel?");

        server.reply(conversationId, "Ann", "It left the depot today");
        server.card(conversationId, "Ann", "Your email, please?", "widget_input_email", emailCard());
        // Three messages: the question, the reply and the card. The list is newest-first, so the
        // card is at 0 and the reply at 1.
        ChatScreenTest.waitFor(() -> adapter.getMessages().size() == 3);

        assertEquals("It left the depot today", adapter.getMessages().get(1).getContent());
        assertEquals(Message.Type.WidgetInputEmail, adapter.getMessages().get(0).getMessageType());
        assertEquals(ChatAdapter.TYPE_EMAIL_INPUT, adapter.getItemViewType(0));
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // With the screen open, the reply shows in the list and nothing is posted as a
        // notification.
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
    }

    @Test
    public void withTheScreenClosedAPushedMessageIsNotifiedAndItsTapOpensThatChat() throws Exception {
        // The notification permission is granted before the chat starts, so posting a notification
        // can be expected.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        startChat("Do you ship abroad?");
        // The screen is closed before the reply is sent, so the reply can only surface as a
        // notification.
        ChatScreenTest.closeOpened();
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);

        server.reply(conversationId, "Ann", "Yes, to Norway too");
        ChatScreenTest.waitFor(() -> !shadowOf(manager).getAllNotifications().isEmpty());

        Notification posted = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Yes, to Norway too", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The conversations list shows it as the chat's last message.
        ActivityController<SalesIQActivity> conversations = Robolectric.buildActivity(SalesIQActivity.class).setup();
        RecyclerView rows = conversations.get().findViewById(R.id.siq_conversation_view);
        ChatScreenTest.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0);
        // The rows are measured and laid out by hand, so the first row exists and its subtitle can
        // be read.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        assertEquals("Yes, to Norway too", ((TextView) rows.getChildAt(0).findViewById(R.id.siq_conversation_subtitle)).getText().toString());
        conversations.pause().stop().destroy();
        // The notification's content intent is replayed into NotificationReceiverActivity. The
        // chat activity it starts is then taken from the recorded intents and opened.
        Robolectric.buildActivity(NotificationReceiverActivity.class, shadowOf(posted.contentIntent).getSavedIntent()).setup();
        ChatAdapter adapter = open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // Two messages, the question and the reply, with the reply at 0 as the newest.
        ChatScreenTest.waitFor(() -> adapter.getMessages().size() == 2);
        assertEquals("Yes, to Norway too", adapter.getMessages().get(0).getContent());
    }

    @Test
    public void aChatLeftAndOpenedAgainShowsItsRowsAndWhatTheServerHoldsCardsIncluded() throws Exception {
        startChat("Which sizes are left?");
        ChatScreenTest.closeOpened();
        // The app goes to the background: the live connection closes, so the operator's answers stay on the server.
        PexConnections.disconnect(LiveChatUtil.getAVUID());
        server.reply(conversationId, "Ann", "M and L");
        server.card(conversationId, "Ann", "Your email, please?", "widget_input_email", emailCard());

        // The reply and the card were sent after the socket closed, so the reopened screen can
        // only get them from the server.
        ChatAdapter adapter = open(screen);
        ChatScreenTest.waitFor(() -> adapter.getMessages().size() == 3);

        // The oldest message, at index 2, is the visitor's own question.
        assertEquals(Message.Type.Question, adapter.getMessages().get(2).getMessageType());
        assertEquals("Which sizes are left?", adapter.getMessages().get(2).getContent());
        assertEquals("M and L", adapter.getMessages().get(1).getContent());
        assertEquals(ChatAdapter.TYPE_EMAIL_INPUT, adapter.getItemViewType(0));
    }

    @Test
    public void aChatTheOperatorEndsShowsEndedThenTheFeedbackCardSentAfterIt() throws Exception {
        ChatAdapter adapter = startChat("Can I return shoes?");

        server.endChat(conversationId, "Ann");
        // The chat input turning disabled marks the screen having taken in the end of the chat.
        ChatScreenTest.waitFor(() -> !ChatScreenTest.opened.get(0).get().findViewById(R.id.siq_chat_input).isEnabled());
        // The newest row after the end is an info row.
        assertEquals(ChatAdapter.TYPE_INFO, adapter.getItemViewType(0));

        // The screen opens no dialog of its own; the feedback it offers is the card the server sends.
        server.attachment(conversationId, "Ann", "feedback", new JsonObject());
        ChatScreenTest.waitFor(() -> adapter.getMessages().stream().anyMatch(m -> m.getMessageType() == Message.Type.Feedback));
        assertTrue(adapter.getMessages().stream().anyMatch(m -> m.getMessageType() == Message.Type.Feedback));
        assertTrue(ShadowDialog.getLatestDialog() == null);
    }
}
