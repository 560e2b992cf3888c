package app.chat.ui;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.zoho.livechat.android.ui.activities.ChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The feedback card of an ended chat opens the feedback dialog with the rating it carries; an open (unrated) one's tap opens none. */
@RunWith(RobolectricTestRunner.class)
public class ChatFeedbackTest extends ServerChatScreenSetup {

    @Test
    public void aRatedFeedbackCardOpensTheFeedbackDialog() throws Exception {
        JsonObject rated = new JsonObject();
        rated.addProperty("rating", 3);
        tapFeedbackCard(rated);
        ChatScreenTest.waitFor(() -> ShadowDialog.getLatestDialog() != null);

        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void anOpenFeedbackCardsRowTappedOpensNothing() throws Exception {
        // The open card binds no message (FeedbackViewHolder): the tap finds none and does nothing.
        tapFeedbackCard(new JsonObject());
        ShadowLooper.idleMainLooper();

        assertNull(ShadowDialog.getLatestDialog());
    }

    /**
     * A chat started through the plugin, taken and ended by the operator; the server's feedback card carries the
     * attachment; a tap on its row launches the check (ChatActionClickListener 0), which opens the dialog for a rated card.
     */
    private void tapFeedbackCard(JsonObject attachment) throws Exception {
        ChatActivity activity = ChatScreenTest.startTakenChat(server, "Is it in stock?");
        String id = server.conversations().get(0).get("id").getAsString();
        server.endChat(id, "Ann");
        server.attachment(id, "Ann", "feedback", attachment);
        InputAndRatingCardsTest.feedbackRow(activity).performClick();
    }
}
