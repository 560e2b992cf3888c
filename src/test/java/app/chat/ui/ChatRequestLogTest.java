/*
 * Walks the request-log flow against a ChatServer started inside the test and stopped in its
 * finally block. In a taken chat, the operator's request_log card appears. Its button opens an
 * AppDialog whose list has one row per pending entry in ColorUtils. The dialog's positive button
 * posts the log to the server's logs path, and the posted body is checked for the chat id and the
 * recorded request.
 */
package app.chat.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.simpfy.R;
import com.zoho.livechat.android.modules.messages.domain.entities.Message;
import com.zoho.livechat.android.ui.activities.ChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import appdialog.AppDialog;
import chatserver.ChatServer;
import theme.ColorUtils;

/** The operator's request-log card; its button opens a dialog listing the recorded calls; Send hands them to the server. */
@RunWith(RobolectricTestRunner.class)
public class ChatRequestLogTest extends ChatScreenSetup {

    @Test
    public void theRequestLogDialogListsTheCallsAndSendsThem() throws Exception {
        ChatServer server = new ChatServer().start().pointSdkHere();
        try {
            // The request log is asked for in a chat an operator has taken.
            ChatActivity activity = ChatScreenTest.startTakenChat(server, "Hello");
            ColorUtils.recordRequest("GET /visitor/v2/shop/conversations 200");
            // The count is read after recording, so the dialog's list must show whatever the queue
            // holds at this point, this request included.
            int recorded = ColorUtils.getPendingQueues().size();
            ChatFragment fragment = ChatScreenTest.fragmentOf(activity);

            // The operator's request-log card shows the request and, while the chat is taken, its button opens the dialog.
            server.card(server.conversations().get(0).get("id").getAsString(), "Ann", null, "request_log", new JsonObject());
            // newestRow waits until the newest message is the request-log card, then lays out the
            // list so the card's row view exists.
            View row = ChatScreenTest.newestRow(activity, m -> m.getMessageType() == Message.Type.RequestLog);
            assertEquals(activity.getString(R.string.livechat_requestlog_info), ((TextView) row.findViewById(R.id.siq_message_text)).getText().toString());
            row.findViewById(R.id.siq_chat_card_button_text).performClick();
            ChatScreenTest.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AppDialog);

            AppDialog dialog = (AppDialog) ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            // The calls' list is the first child of the dialog's custom view.
            RecyclerView list = (RecyclerView) ((android.view.ViewGroup) dialog.controller.customView).getChildAt(0);
            assertEquals(recorded, list.getAdapter().getItemCount());

            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Sending runs in the background, so the test polls the server's records for the logs
            // path.
            ChatScreenTest.waitFor(() -> !server.records("visitor/v2/shop/logs").isEmpty());
            JsonObject logged = server.records("visitor/v2/shop/logs").get(0).getAsJsonObject();
            assertEquals(fragment.chat.getChid(), logged.get("chat_id").getAsString());
            assertTrue(logged.toString().contains("GET /visitor/v2/shop/conversations 200"));
        } finally {
            // The server is stopped in finally, so a failed assertion does not leave it running
            // into later tests.
            server.stop();
        }
    }
}
