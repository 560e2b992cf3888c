/*
 * Tests how choice cards in the chat list answer the chat: single-selection chips sent to the
 * ChatServer, a multi-selection with a minimum, a dropdown dialog, and suggestion phrases. Most
 * tests store one card message with openCard and lay out the chat's RecyclerView by hand so its
 * row exists. They then click views found by id or by shown text and read the newest stored
 * message through answer or assertAnswer. The single-selection test instead starts a taken chat on
 * the server and checks the messages the server received.
 */
package app.chat.ui;

import static app.chat.ui.CardAnswersTest.last;
import static app.chat.ui.CardAnswersTest.store;
import static app.chat.ui.ChatScreenTest.open;
import static app.chat.ui.ChatScreenTest.storeChat;
import static app.chat.ui.ChatScreenTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.simpfy.R;
import com.zoho.livechat.android.modules.messages.data.local.entities.MessageEntity;
import com.zoho.livechat.android.modules.messages.domain.entities.Message;
import com.zoho.livechat.android.ui.activities.ChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import chatserver.ChatServer;

/** Selection chips, the dropdown and suggestion phrases show on their cards and answer the chat. */
@RunWith(RobolectricTestRunner.class)
public class ChoiceCardsTest extends ChatScreenSetup {

    /** Opens the chat holding one card and lays its list out; returns the card's row. */
    static View openCard(String chid, String type, String text, String meta) throws Exception {
        // Shorthand for the overload below, with status 2.
        return openCard(chid, 2, type, text, meta);
    }

    static View openCard(String chid, int status, String type, String text, String meta) throws Exception {
        storeChat(chid, status);
        store(chid, "m1", 1000L, type, text, meta);
        ChatActivity activity = open(chid).get();
        RecyclerView list = activity.findViewById(R.id.siq_chat_recyclerview);
        // Waiting for exactly one adapter item ensures the stored card has loaded before the list
        // is laid out.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        // The list is measured and laid out by hand at 480 by 800, so findViewByPosition(0) has a
        // row to return.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        return list.getLayoutManager().findViewByPosition(0);
    }

    /** The chip that shows the text among a card's options. */
    static View chip(View row, String text) {
        // Searches each child of the options container depth-first and returns the first match; a
        // missing chip fails the test with its text.
        ViewGroup options = row.findViewById(R.id.siq_chat_card_options);
        for (int i = 0; i < options.getChildCount(); i++) {
            View found = find(options.getChildAt(i), text);
            if (found != null) return found;
        }
        throw new AssertionError("no chip " + text);
    }

    private static View find(View view, String text) {
        // A matching TextView hands back its parent, so the caller clicks the view that wraps the
        // text and not the text itself.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return (View) view.getParent();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    static MessageEntity answer(String chid) throws Exception {
        // Polls until the newest stored message is no longer the card m1, meaning an answer was
        // stored; any exception while reading counts as not yet.
        waitFor(() -> { try { return !"m1".equals(last(chid).getMessageUid()); } catch (Exception e) { return false; } });
        return last(chid);
    }

    /** The visitor's answer: the card's type, the text shown, and the chosen values it carries. */
    static void assertAnswer(String chid, String type, String text, String carried) throws Exception {
        MessageEntity sent = answer(chid);
        assertEquals(type, sent.getMessageType());
        assertEquals(text, sent.getMessage());
        // Backslashes are removed so an escaped fragment such as "id":"h" still matches; the whole
        // responded text is shown if the check fails.
        assertTrue(sent.getRespondedMessage(), sent.getRespondedMessage().replace("\\", "").contains(carried));
    }

    @Test
    public void aSingleSelectionChipAnswersAtOnce() throws Exception {
        ChatServer server = new ChatServer().start().pointSdkHere();
        try {
            // An operator took the visitor's chat, then asks with a card that gives no min_selection or max_selection.
            ChatActivity activity = ChatScreenTest.startTakenChat(server, "Which colours are there?");
            // The first conversation on the server is the one startTakenChat just opened.
            String id = server.conversations().get(0).get("id").getAsString();
            ChatFragment fragment = ChatScreenTest.fragmentOf(activity);
            server.card(id, "Ann", "Pick a colour", "widget_single_selection",
                    com.google.gson.JsonParser.parseString("{\"input_card\":{\"options\":[\"Red\",\"Blue\"]}}").getAsJsonObject());
            // The card arrives asynchronously; once the fragment's lastMessage is a
            // single-selection widget, its row is in the list.
            waitFor(() -> fragment.lastMessage != null && fragment.lastMessage.getMessageType() == Message.Type.WidgetSingleSelection);
            RecyclerView list = activity.findViewById(R.id.siq_chat_recyclerview);
            list.measure(0, 0);
            list.layout(0, 0, 480, 800);
            // A single click on Blue is all it takes; no submit button is involved.
            chip(list.getLayoutManager().findViewByPosition(0), "Blue").performClick();

            // The answer is the third message the server holds, so index 2 must carry Blue.
            waitFor(() -> ChatScreenTest.remoteMessages(server).size() == 3);
            assertEquals("Blue", ChatScreenTest.remoteMessages(server).get(2).getAsJsonObject().get("text").getAsString());
        } finally {
            server.stop();
        }
    }

    @Test
    public void aMultiSelectionSendsTheChosenOptionsOnSubmit() throws Exception {
        View row = openCard("chat-multi", "widget_multi_select", "Pick toppings",
                "{\"input_card\":{\"min_selection\":2,\"options\":[{\"id\":\"c\",\"text\":\"Cheese\"},{\"id\":\"o\",\"text\":\"Olives\"},{\"id\":\"h\",\"text\":\"Ham\"}]}}");
        View submit = row.findViewById(R.id.siq_chat_card_button);
        chip(row, "Cheese").performClick();
        // With only Cheese picked, submit fails the min_selection of 2 and shows the
        // minimum-selections toast instead of sending.
        submit.performClick();
        assertTrue(org.robolectric.shadows.ShadowToast.showedToast(row.getContext().getString(R.string.minimum_selections_are_required, 2)));
        chip(row, "Ham").performClick();
        submit.performClick();
        // Cheese and Ham are joined with a comma and a space for the shown text, and the responded
        // payload must carry Ham's id, h.
        assertAnswer("chat-multi", "widget_multi_select", "Cheese, Ham", "\"id\":\"h\"");
    }

    @Test
    public void theDropdownDialogSendsThePickedOption() throws Exception {
        View row = openCard("chat-dropdown", "widget_input_dropdown", "Which size?",
                "{\"input_card\":{\"placeholder\":\"Choose\",\"options\":[{\"label\":\"Small\",\"value\":\"s\"},{\"label\":\"Large\",\"value\":\"l\"}]}}");
        assertEquals("Choose", ((TextView) row.findViewById(R.id.siq_chat_card_dropdown_edittext)).getText().toString());
        // Clicking the dropdown field opens an AlertDialog whose option list is laid out by hand
        // like the chat list.
        row.findViewById(R.id.siq_chat_card_dropdown_parent).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        RecyclerView options = dialog.findViewById(R.id.siq_dialog_dropdown_recyclerview);
        options.measure(0, 0);
        options.layout(0, 0, 480, 800);
        // Position 1 is Large; the pick is sent only after the dialog's submit button is clicked.
        options.getLayoutManager().findViewByPosition(1).findViewById(R.id.siq_dropdown_item_parent).performClick();
        dialog.findViewById(R.id.siq_dialog_dropdown_submit).performClick();
        assertAnswer("chat-dropdown", "widget_input_dropdown", "Large", "\"value\":\"l\"");
    }

    @Test
    public void aPhraseChipSendsItsText() throws Exception {
        View row = openCard("chat-phrases", "text", "Try one of these",
                "{\"display_card\":{\"phrases\":[{\"text\":\"Track my order\"},{\"text\":\"Refunds\"}]}}");
        ViewGroup phrases = row.findViewById(R.id.siq_chat_card_options);
        // Each phrase becomes its own child of the options container, two here.
        assertEquals(2, phrases.getChildCount());
        phrases.getChildAt(1).findViewById(R.id.siq_suggestion_view).performClick();
        // A phrase answer is plain text: the message is the phrase itself.
        assertEquals("Refunds", answer("chat-phrases").getMessage());
    }
}
