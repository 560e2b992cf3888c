package app.messageactions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.zoho.livechat.android.modules.messages.domain.entities.Message;
import com.simpfy.R;
import com.zoho.livechat.android.provider.MobilistenInitProvider;
import com.zoho.livechat.android.ui.activities.ChatActivity;
import com.zoho.livechat.android.utils.LiveChatUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import actions.MessageAction;
import app.chat.ui.ChatFragment;
import app.chat.ui.ChatScreenSetup;
import app.chat.ui.ChatScreenTestAccess;
import chatserver.ChatServer;

/** D5: the options Delete, Retry, Reply and Edit of a message each take their effect. */
@RunWith(RobolectricTestRunner.class)
public class MessageOperationsTest extends ChatScreenSetup {

    @Before
    public void signInVisitor() {
        MobilistenInitProvider.application = RuntimeEnvironment.getApplication();
        device.DeviceConfig.getPreferences().edit().putString(LiveChatUtil.KEY_AVUID, "visitor-1").commit();
    }

    @Test
    public void deleteAsksAndThenMarksTheVisitorsMessageDeleted() throws Exception {
        ChatScreenTestAccess.storeChat("chat-del", 2);
        MessageOptionsScreen.storeMessage("conv-chat-del", "chat-del", "m1", 3, "visitor-1", "Wrong chat, sorry");
        ChatActivity activity = ChatScreenTestAccess.open("chat-del");

        MessageOptionsScreen.pick(MessageOptionsScreen.longPress(activity, "m1"), MessageAction.Delete);
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) MessageOptionsScreen.fragment(activity).activeDialog;
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ChatScreenTestAccess.waitFor(() -> {
            try {
                return Boolean.TRUE.equals(MessageOptionsScreen.stored("chat-del", "m1").isDeleted());
            } catch (Exception e) {
                return false;
            }
        });

        assertEquals(Boolean.TRUE, MessageOptionsScreen.stored("chat-del", "m1").isDeleted());
    }

    @Test
    public void retrySendsAFailedMessageToTheServerAgain() throws Exception {
        ChatServer server = new ChatServer().start().pointSdkHere();
        ChatServer unreachable = new ChatServer().start();
        unreachable.stop();
        try {
            ChatActivity activity = ChatScreenTestAccess.startChat(server, "Is the shop open?");
            // The server can't be reached while the visitor sends: the message fails.
            System.setProperty("chat.server.url", unreachable.baseUrl());
            Message failed = typeAndWait(activity, "On Sunday?", Message.e_2.Failure);
            server.pointSdkHere();

            MessageOptionsScreen.pick(MessageOptionsScreen.longPress(activity, failed.getUniqueID()), MessageAction.Retry);
            ChatScreenTestAccess.waitFor(() -> server.conversations().get(0).getAsJsonArray("messages").size() == 2);

            assertEquals("On Sunday?", server.conversations().get(0).getAsJsonArray("messages").get(1).getAsJsonObject().get("text").getAsString());
        } finally {
            server.stop();
        }
    }

    /** Types the text into the chat's composer, sends it and waits for the visitor's newest message to reach the status. */
    static Message typeAndWait(ChatActivity activity, String text, Message.e_2 status) throws Exception {
        ((TextView) activity.findViewById(R.id.siq_chat_input)).setText(text);
        activity.findViewById(R.id.siq_chat_send).performClick();
        ChatFragment fragment = MessageOptionsScreen.fragment(activity);
        ChatScreenTestAccess.waitFor(() -> newest(fragment) != null && text.equals(newest(fragment).getContent()) && newest(fragment).getStatus() == status);
        return newest(fragment);
    }

    private static Message newest(ChatFragment fragment) {
        // Position 0 is the newest message.
        return fragment.chatAdapter == null || fragment.chatAdapter.getMessages().isEmpty() ? null : fragment.chatAdapter.getMessages().get(0);
    }

    @Test
    public void replyMarksTheMessageRepliedToAndShowsItAboveTheComposer() throws Exception {
        ChatScreenTestAccess.storeChat("chat-reply", 2);
        MessageOptionsScreen.storeMessage("conv-chat-reply", "chat-reply", "m2", 3, "operator", "Which size do you need?");
        ChatActivity activity = ChatScreenTestAccess.open("chat-reply");

        MessageOptionsScreen.pick(MessageOptionsScreen.longPress(activity, "m2"), MessageAction.Reply);

        ChatFragment fragment = MessageOptionsScreen.fragment(activity);
        assertEquals("m2", fragment.getChatViewModel().getReplyMessageUId().getValue());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.siq_chat_edit_bar).getVisibility());
        assertEquals("Which size do you need?", ((TextView) activity.findViewById(R.id.siq_chat_edit_bubble)).getText().toString());
    }

    @Test
    public void editPutsTheVisitorsMessageIntoTheComposer() throws Exception {
        ChatScreenTestAccess.storeChat("chat-edit", 2);
        MessageOptionsScreen.storeMessage("conv-chat-edit", "chat-edit", "m3", 3, "visitor-1", "I need size M");
        ChatActivity activity = ChatScreenTestAccess.open("chat-edit");

        MessageOptionsScreen.pick(MessageOptionsScreen.longPress(activity, "m3"), MessageAction.Edit);

        ChatFragment fragment = MessageOptionsScreen.fragment(activity);
        assertEquals("m3", fragment.getChatViewModel().getCurrentEditMessage().getValue().getUniqueID());
        assertEquals("I need size M", ((TextView) activity.findViewById(R.id.siq_chat_input)).getText().toString());
        assertTrue(activity.findViewById(R.id.siq_chat_edit_bar).getVisibility() == View.VISIBLE);
    }
}
