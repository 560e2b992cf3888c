/*
 * Drives each input and rating card on the chat screen and checks what the visitor's answer turns
 * into. Most tests store a chat holding one card message and open the screen on it. They act on
 * the card's row through row, then read the newly stored reply through answer. The rest push the
 * card from a ChatServer started for the test, then check what the row shows or what the server
 * receives. Around every test the SDK's init provider is set up through Robolectric and afterwards
 * its static a_4 field is set back to null.
 */
package app.chat.ui;

import static app.chat.ui.CardAnswersTest.last;
import static app.chat.ui.CardAnswersTest.store;
import static app.chat.ui.ChatScreenTest.open;
import static app.chat.ui.ChatScreenTest.storeChat;
import static app.chat.ui.ChatScreenTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import chat.messages.info.ChatAdapter;

import com.google.gson.JsonObject;
import com.zoho.livechat.android.modules.messages.domain.entities.Message;
import com.simpfy.R;
import com.zoho.livechat.android.modules.messages.data.local.entities.MessageEntity;
import com.zoho.livechat.android.provider.MobilistenInitProvider;
import com.zoho.livechat.android.ui.activities.ChatActivity;
import com.zoho.livechat.android.utils.LiveChatUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import chatserver.ChatServer;

/** Input cards and ratings: what the visitor types or picks on a card goes out as the answer. */
@RunWith(RobolectricTestRunner.class)
public class InputAndRatingCardsTest extends ChatScreenSetup {

    @Before
    public void startTheSdk() {
        // Robolectric creates the provider under the given authority and runs its onCreate, as the
        // app would at start-up.
        Robolectric.setupContentProvider(MobilistenInitProvider.class, "com.simpfy.mobilisteninitprovider");
    }

    @After
    public void forgetTheSdk() {
        MobilistenInitProvider.a_4 = null;
    }

    /**
     * Waits until the adapter holds exactly count rows, then lays the list out at 480 by 1600 so
     * its rows exist as views, and returns the last one. With count 1 that is the card, the only
     * row. It returns null if that row falls outside the laid-out height.
     */
    static View row(ChatActivity activity, String chid, int count) throws Exception {
        RecyclerView list = activity.findViewById(R.id.siq_chat_recyclerview);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        return list.getLayoutManager().findViewByPosition(count - 1);
    }

    /**
     * Assumes the chat began with only the card: once a second row appears, the visitor's reply is
     * in the list, and the newest stored message for chid is that reply. Only meaningful after the
     * card's send action.
     */
    static MessageEntity answer(String chid, RecyclerView list) throws Exception {
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        return last(chid);
    }

    @Test
    public void anEmailCardRefusesAMalformedAddressAndSendsAValidOne() throws Exception {
        storeChat("chat-email", 2);
        store("chat-email", "m1", 1000L, "widget_input_email", "Your email?", "{\"input_card\":{\"placeholder\":\"you@example.com\"}}");
        ChatActivity activity = open("chat-email").get();
        View card = row(activity, "chat-email", 1);
        EditText field = card.findViewById(R.id.siq_chat_card_input_edittext);
        // The placeholder from input_card shows as the field's hint, not as its text.
        assertEquals("you@example.com", field.getHint().toString());

        // A malformed address must only show the error view: the newest stored message stays m1,
        // so nothing went out.
        field.setText("not-an-address");
        card.findViewById(R.id.siq_chat_card_button).performClick();
        assertEquals(View.VISIBLE, card.findViewById(R.id.siq_chat_card_input_errorview).getVisibility());
        assertEquals("m1", last("chat-email").getMessageUid());

        field.setText("ann@example.com");
        card.findViewById(R.id.siq_chat_card_button).performClick();
        MessageEntity sent = answer("chat-email", activity.findViewById(R.id.siq_chat_recyclerview));
        assertEquals("widget_input_email", sent.getMessageType());
        assertEquals("ann@example.com", sent.getMessage());
    }

    @Test
    public void aNameCardRestoresWhatWasTypedAndSendsItTrimmed() throws Exception {
        storeChat("chat-name", 2);
        store("chat-name", "m1", 1000L, "widget_input_name", "Your name?", "{\"input_card\":{\"value\":\"Ann\"}}");
        ChatActivity activity = open("chat-name").get();
        View card = row(activity, "chat-name", 1);
        EditText field = card.findViewById(R.id.siq_chat_card_input_edittext);
        // The card's preset fills the field.
        assertEquals("Ann", field.getText().toString());
        field.setText("  Ann Lee ");
        RecyclerView list = activity.findViewById(R.id.siq_chat_recyclerview);
        // Rebinding row 0 checks that the padded text survives a rebind untouched, spaces
        // included. Only the sent message is trimmed, so "  Ann Lee " goes out as "Ann Lee".
        list.getAdapter().notifyItemChanged(0);
        // The row is fetched again because the rebind may put a different view at position 0.
        card = row(activity, "chat-name", 1);
        assertEquals("  Ann Lee ", ((EditText) card.findViewById(R.id.siq_chat_card_input_edittext)).getText().toString());

        card.findViewById(R.id.siq_chat_card_button).performClick();
        MessageEntity sent = answer("chat-name", list);
        assertEquals("widget_input_name", sent.getMessageType());
        assertEquals("Ann Lee", sent.getMessage());
    }

    @Test
    public void aPhoneCardSendsTheCountryCodeWithTheNumber() throws Exception {
        storeChat("chat-phone", 2);
        store("chat-phone", "m1", 1000L, "widget_input_telephone", "Your phone?", "{\"input_card\":{\"country_code\":\"+44\"}}");
        ChatActivity activity = open("chat-phone").get();
        View card = row(activity, "chat-phone", 1);
        assertEquals("+44", ((TextView) card.findViewById(R.id.siq_chat_card_input_ccode_text)).getText().toString());
        ((EditText) card.findViewById(R.id.siq_chat_card_input_phone_edittext)).setText("7911123456");
        card.findViewById(R.id.siq_chat_card_input_send_button).performClick();
        MessageEntity sent = answer("chat-phone", activity.findViewById(R.id.siq_chat_recyclerview));
        assertEquals("widget_input_telephone", sent.getMessageType());
        // The shown country code and the typed number are joined with one space: "+44" and
        // "7911123456" give "+44 7911123456".
        assertEquals("+44 7911123456", sent.getMessage());
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "de-rDE")
    public void aPhoneCardWithoutACodeOffersTheDevicesCountryCode() throws Exception {
        ChatServer server = new ChatServer().start().pointSdkHere();
        try {
            ChatActivity activity = ChatScreenTest.startTakenChat(server, "Call me?");
            server.card(server.conversations().get(0).get("id").getAsString(), "Ann", "Your phone?", "widget_input_telephone",
                    com.google.gson.JsonParser.parseString("{\"input_card\":{}}").getAsJsonObject());
            View card = ChatScreenTest.newestRow(activity, m -> m.getMessageType().getStringValue().equals("widget_input_telephone"));
            assertEquals("+49", ((TextView) card.findViewById(R.id.siq_chat_card_input_ccode_text)).getText().toString());
        } finally {
            server.stop();
        }
    }

    @Test
    public void aStarRatingSendsTheTappedStar() throws Exception {
        storeChat("chat-stars", 2);
        store("chat-stars", "m1", 1000L, "widget_star_rating", "How did we do?", "{\"input_card\":{\"level\":5}}");
        ChatActivity activity = open("chat-stars").get();
        View card = row(activity, "chat-stars", 1);
        // The level sets how many stars show: with level 5, star 5 is visible and star 6 is gone.
        assertEquals(View.VISIBLE, card.findViewById(R.id.siq_chat_card_star_5).getVisibility());
        assertEquals(View.GONE, card.findViewById(R.id.siq_chat_card_star_6).getVisibility());

        card.findViewById(R.id.siq_chat_card_star_4).performClick();
        // The stars recolour first; the rating goes out 100 ms later.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(150));
        MessageEntity sent = answer("chat-stars", activity.findViewById(R.id.siq_chat_recyclerview));
        assertEquals("widget_star_rating", sent.getMessageType());
        // Tapping the fourth star sends its position as text, "4".
        assertEquals("4", sent.getMessage());
    }

    @Test
    public void aStarRatingWithoutAnInputCardShowsNoStars() throws Exception {
        ChatServer server = new ChatServer().start().pointSdkHere();
        try {
            ChatActivity activity = ChatScreenTest.startTakenChat(server, "All done?");
            server.card(server.conversations().get(0).get("id").getAsString(), "Ann", "How did we do?", "widget_star_rating", new JsonObject());
            // A star card pushed with an empty meta object hides the whole star container instead
            // of showing a default count.
            assertEquals(View.GONE, ChatScreenTest.newestRow(activity, m -> m.getMessageType().getStringValue().equals("widget_star_rating"))
                    .findViewById(R.id.siq_chat_card_star_container).getVisibility());
        } finally {
            server.stop();
        }
    }

    @Test
    public void aThumbsDownGoesOutAsADislike() throws Exception {
        storeChat("chat-like", 2);
        // The like card needs no meta, so null is stored for it.
        store("chat-like", "m1", 1000L, "widget_like_rating", "Was this helpful?", null);
        ChatActivity activity = open("chat-like").get();
        View card = row(activity, "chat-like", 1);
        card.findViewById(R.id.siq_chat_card_thumbs_down).performClick();
        MessageEntity sent = answer("chat-like", activity.findViewById(R.id.siq_chat_recyclerview));
        assertEquals("widget_like_rating", sent.getMessageType());
        assertEquals(":thumbsdown:", sent.getMessage());
        // The thumbs-down answer goes out as the :thumbsdown: text, and its responded-message
        // payload holds false. The payload is also the assertion's message, so a failure prints
        // it.
        assertTrue(sent.getRespondedMessage(), sent.getRespondedMessage().contains("false"));
    }

    @Test
    public void theFeedbackBubbleOpensTheDialogWhoseRatingReachesTheServer() throws Exception {
        ChatServer server = new ChatServer().start().pointSdkHere();
        try {
            // A chat started through the plugin, which the operator took and ended; its feedback card came after.
            ChatActivity activity = ChatScreenTest.startTakenChat(server, "Do you ship abroad?");
            String id = server.conversations().get(0).get("id").getAsString();
            String chid = ChatScreenTest.fragmentOf(activity).chat.getChid();
            server.endChat(id, "Ann");
            // Waits until the chat on screen reports status 4 before the feedback attachment is
            // pushed, so the card arrives after the end has reached the device.
            waitFor(() -> ChatScreenTest.fragmentOf(activity).chat.getStatus() == 4);
            JsonObject expired = new JsonObject();
            // The card is pushed already marked expired. Its bubble must still show the thanking
            // text and open the feedback dialog when its feedback text is tapped.
            expired.addProperty("isFeedbackCardExpired", true);
            server.attachment(id, "Ann", "feedback", expired);
            View bubble = feedbackRow(activity);
            assertEquals(activity.getString(R.string.livechat_feedback_thanking),
                    ((TextView) bubble.findViewById(R.id.siq_message_text)).getText().toString());

            bubble.findViewById(R.id.siq_feedback_text).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            View content = dialog.getWindow().getDecorView();
            // The dialog's controls are found inside its window's decor view: by visible label
            // through withText and by class through find.
            withText(content, activity.getString(R.string.livechat_feedback_rating_happy_label)).performClick();
            ((EditText) find(content, EditText.class)).setText("Quick answers");
            withText(content, activity.getString(R.string.livechat_common_submit)).performClick();

            // For screen name S and conversation id C the path is
            // visitor/v2/S/conversations/C/feedback. waitFor polls until the server has logged at
            // least one request there.
            String path = "visitor/v2/" + LiveChatUtil.getScreenName() + "/conversations/" + id + "/feedback";
            waitFor(() -> !server.records(path).isEmpty());
            JsonObject sent = server.records(path).get(0).getAsJsonObject();
            assertEquals("happy", sent.get("rating").getAsString());
            assertEquals("Quick answers", sent.get("feedback").getAsString());
            // The chat keeps the rating as a feedback message, shown with the happy reply.
            waitFor(() -> {
                try {
                    MessageEntity last = last(chid);
                    return last.getAttachment() != null && last.getAttachment().contains("\"rating\":3");
                } catch (Exception e) {
                    return false;
                }
            });
            assertEquals("feedback", last(chid).getMessageType());
        } finally {
            server.stop();
        }
    }

    /** The row of the feedback card the server sent (it and the end's info row may share a time). */
    static View feedbackRow(ChatActivity activity) throws InterruptedException {
        RecyclerView list = activity.findViewById(R.id.siq_chat_recyclerview);
        ChatAdapter adapter = (ChatAdapter) list.getAdapter();
        // Waits until a Feedback message is among the adapter's messages, so the scan below has a
        // feedback row to stop at.
        waitFor(() -> adapter.getMessages().stream().anyMatch(m -> m.getMessageType() == Message.Type.Feedback));
        int position = 0;
        // Scans positions from 0 for the first row with the feedback view type, since its place
        // cannot be worked out from timestamps.
        while (adapter.getItemViewType(position) != ChatAdapter.TYPE_FEEDBACK) {
            position++;
        }
        list.measure(0, 0);
        // Laid out after the scan so the row at that position exists as a view; the 1600-pixel
        // height leaves room for the rows above it.
        list.layout(0, 0, 480, 1600);
        return list.getLayoutManager().findViewByPosition(position);
    }

    /**
     * Searches depth-first, checking a view before its children and the children in order. Returns
     * the first TextView (a Button counts, as a subclass) whose whole text equals text, or null.
     * contentEquals compares characters, so styled text still matches.
     */
    static View withText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Uses the same depth-first order as withText, returning the first view that is an instance of
     * type, root included, or null when none is.
     */
    static View find(View root, Class<?> type) {
        if (type.isInstance(root)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
