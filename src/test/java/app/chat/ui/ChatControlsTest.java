/*
 * Robolectric tests drive the chat screen's menu and the dialogs it opens, the reply bar for a
 * file message, and the dialog shown when a picked file exceeds the size limit. Menu actions go
 * through answer, which presses a button on the latest dialog and idles the main looper so the
 * click's work runs. Server-backed tests start a local ChatServer and stop it in finally; the rest
 * work from chats stored on the device.
 */
package app.chat.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.simpfy.R;
import com.zoho.livechat.android.ui.activities.ChatActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.time.Duration;

import actions.MessageAction;
import app.messageactions.MessageOptionsScreen;
import chatserver.ChatServer;

/** The chat screen's menu and its dialogs, the reply bar's preview and the size-limit dialog's new pick. */
@RunWith(RobolectricTestRunner.class)
public class ChatControlsTest extends ChatScreenSetup {

    @Before
    public void startTheSdk() {
        com.zoho.livechat.android.provider.MobilistenInitProvider.application = RuntimeEnvironment.getApplication();
    }

    /**
     * The cast throws if the latest dialog is not an androidx AlertDialog, so each test must have
     * just opened one.
     */
    static void answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theMenusEndChatAsksThenEndsTheConversationOnTheServer() throws Exception {
        ChatServer server = new ChatServer().start().pointSdkHere();
        try {
            ChatActivity activity = ChatScreenTest.startChat(server, "Can you close this for me?");
            String id = server.conversations().get(0).get("id").getAsString();

            shadowOf(activity).clickMenuItem(R.id.siq_action_end_chat);
            answer(DialogInterface.BUTTON_POSITIVE);
            // The wait ends only when the server's record of the conversation turns to ended after
            // the confirmation.
            ChatScreenTest.waitFor(() -> server.conversation(id).get("status").getAsString().equals("ended"));

            assertEquals("ended", server.conversation(id).get("status").getAsString());
        } finally {
            server.stop();
        }
    }

    @Test
    public void endingATakenChatFromTheMenuEndsItOnTheScreen() throws Exception {
        ChatServer server = new ChatServer().start().pointSdkHere();
        try {
            ChatActivity activity = ChatScreenTest.startTakenChat(server, "Thanks, that was all");

            shadowOf(activity).clickMenuItem(R.id.siq_action_end_chat);
            answer(DialogInterface.BUTTON_POSITIVE);
            ChatScreenTest.waitFor(() -> !activity.findViewById(R.id.siq_chat_input).isEnabled());

            // The fragment's chat reaches status 4 once the composer has been disabled, which the
            // wait above polls for.
            assertEquals(4, ChatScreenTest.fragmentOf(activity).chat.getStatus());
        } finally {
            server.stop();
        }
    }

    @Test
    public void theMenusEmailTranscriptAsksThenMailsIt() throws Exception {
        ChatServer server = new ChatServer().start().pointSdkHere();
        try {
            ChatActivity activity = ChatScreenTest.startChat(server, "Send me a copy");

            shadowOf(activity).clickMenuItem(R.id.siq_action_email_transcript);
            answer(DialogInterface.BUTTON_POSITIVE);
            // The success toast appears only after the server answers, so it is polled for before
            // the latest toast's text is read.
            ChatScreenTest.waitFor(() -> ShadowToast.showedToast(activity.getString(R.string.livechat_messages_email_success)));

            assertEquals(activity.getString(R.string.livechat_messages_email_success), ShadowToast.getTextOfLatestToast());
        } finally {
            server.stop();
        }
    }

    @Test
    public void aReplyToAFileOpensTheBarWithTheFileBesideItsText() throws Exception {
        ChatScreenTest.storeChat("chat-reply-file", 2);
        // The stored message's meta gives the file a name and a size of 4 for the bar's preview.
        AudioCardTest.storeFile("chat-reply-file", "m1", "file", "{\"fileName\":\"report.pdf\",\"size\":4}");
        ChatActivity activity = ChatScreenTest.open("chat-reply-file").get();

        MessageOptionsScreen.pick(MessageOptionsScreen.longPress(activity, "m1"), MessageAction.Reply);
        View bar = activity.findViewById(R.id.siq_chat_edit_bar);
        View preview = activity.findViewById(R.id.siq_chat_edit_attachment);
        // The bar grows to its height; once it has, the file shows in it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));

        assertEquals(View.VISIBLE, preview.getVisibility());
        // After the 400 ms idle the bar has settled at WRAP_CONTENT, the height it grows to.
        assertEquals(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, bar.getLayoutParams().height);
    }

    @Test
    public void aPickedFileOverTheLimitOffersToPickAnother() throws Exception {
        ChatScreenTest.storeChat("chat-too-big", 2);
        ChatActivity activity = ChatScreenTest.open("chat-too-big").get();
        File big = new File(RuntimeEnvironment.getApplication().getFilesDir(), "video.mp4");
        try (RandomAccessFile file = new RandomAccessFile(big, "rw")) {
            // setLength makes a file one byte over the limit without writing its content.
            file.setLength(ChatFragment.FILE_SIZE_LIMIT + 1);
        }
        ChatFragment fragment = ChatScreenTest.fragmentOf(activity);

        // The picked uri is handed straight to the fragment, skipping the sheet and the picker.
        fragment.onAttachmentPicked(Uri.fromFile(big));
        ChatScreenTest.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        answer(DialogInterface.BUTTON_POSITIVE);

        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        assertEquals("*/*", picker.getType());
    }
}
