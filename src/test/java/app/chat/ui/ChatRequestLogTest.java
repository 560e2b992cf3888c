package app.chat.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.simpfy.R;
import com.zoho.livechat.android.ui.activities.ChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import appdialog.AppDialog;
import chatserver.ChatServer;
import theme.ColorUtils;

/** D10: the operator's request for the app's log opens a dialog listing the recorded calls; Send hands them to the server. */
@RunWith(RobolectricTestRunner.class)
public class ChatRequestLogTest extends ChatScreenSetup {

    @Test
    public void theRequestLogDialogListsTheCallsAndSendsThem() throws Exception {
        ChatServer server = new ChatServer().start().pointSdkHere();
        try {
            // The request log is asked for in a chat an operator has taken.
            ChatActivity activity = ChatScreenTest.startTakenChat(server, "Hello");
            ColorUtils.recordRequest("GET /visitor/v2/shop/conversations 200");
            int recorded = ColorUtils.getPendingQueues().size();
            ChatFragment fragment = (ChatFragment) activity.getSupportFragmentManager().findFragmentById(R.id.siq_chat_fragment_container);

            // The request-log card's button launches the loader.
            fragment.launch(new PendingQueueLoader(fragment, null));
            ChatScreenTest.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AppDialog);

            AppDialog dialog = (AppDialog) ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            RecyclerView list = (RecyclerView) ((android.view.ViewGroup) dialog.controller.customView).getChildAt(0);
            assertEquals(recorded, list.getAdapter().getItemCount());

            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            ChatScreenTest.waitFor(() -> !server.records("visitor/v2/shop/logs").isEmpty());
            JsonObject logged = server.records("visitor/v2/shop/logs").get(0).getAsJsonObject();
            assertEquals(fragment.chat.getChid(), logged.get("chat_id").getAsString());
            assertTrue(logged.toString().contains("GET /visitor/v2/shop/conversations 200"));
        } finally {
            server.stop();
        }
    }
}
