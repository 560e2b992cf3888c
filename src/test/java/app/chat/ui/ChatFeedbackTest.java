package app.chat.ui;

import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.zoho.livechat.android.ui.activities.ChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import chatserver.ChatServer;

/** D9: the feedback card of an ended chat opens the feedback dialog with the rating it carries. */
@RunWith(RobolectricTestRunner.class)
public class ChatFeedbackTest extends ChatScreenSetup {

    @Test
    public void aRatedFeedbackCardOpensTheFeedbackDialog() throws Exception {
        ChatServer server = new ChatServer().start().pointSdkHere();
        try {
            // A chat started through the plugin, taken and ended by the operator; the server's feedback card carries the rating.
            ChatActivity activity = ChatScreenTest.startTakenChat(server, "Is it in stock?");
            String id = server.conversations().get(0).get("id").getAsString();
            server.endChat(id, "Ann");
            JsonObject rated = new JsonObject();
            rated.addProperty("rating", 3);
            server.attachment(id, "Ann", "feedback", rated);

            // A tap on the feedback row launches the check (ChatActionClickListener 0), which opens the dialog for a rated card.
            InputAndRatingCardsTest.feedbackRow(activity).performClick();
            ChatScreenTest.waitFor(() -> ShadowDialog.getLatestDialog() != null);

            assertTrue(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            server.stop();
        }
    }
}
