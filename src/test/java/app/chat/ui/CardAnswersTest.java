/*
 * Checks that suggestion chips on an operator's message send the chosen answer as the visitor's
 * message, and when chips are hidden or a tap sends nothing. store writes an operator message
 * straight into the chat database, and last reads back a chat's newest message, both on a worker
 * thread. chips lays out the list and then the row's inner chips list, so their child views exist.
 * Each test stores a chat with a status and one message, opens the screen and waits for the single
 * row. It then taps a chip and checks the row count and the last stored message.
 */
package app.chat.ui;

import static app.chat.ui.ChatScreenTest.open;
import static app.chat.ui.ChatScreenTest.storeChat;
import static app.chat.ui.ChatScreenTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.simpfy.R;
import com.zoho.livechat.android.modules.messages.data.local.entities.MessageEntity;
import com.zoho.livechat.android.ui.activities.ChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Executors;

import app.message.query.ChatDatabase;

/** The chat screen's cards: answers chosen on a card go out as the visitor's messages. */
@RunWith(RobolectricTestRunner.class)
public class CardAnswersTest extends CardScreenSetup {
    /**
     * The suggestions mix an object with an id and text and a bare string, and both become chips
     * (count 2). Choosing the object puts its id into the sent message's responded message.
     */
    private static final String SUGGESTIONS = "{\"display_card\":{\"suggestions\":[{\"id\":\"s1\",\"text\":\"Track order\"},\"Talk to agent\"]}}";

    /**
     * The time fills both time fields, and the meta JSON goes into the meta slot that the chips
     * are built from.
     */
    static void store(String chid, String uid, long time, String type, String text, String meta) throws Exception {
        MessageEntity entity = new MessageEntity("conv-" + chid, "conv-" + chid, chid, null, null, type, 3, uid, uid, text,
                null, null, "operator", "Ann", null, meta, null, true, null, null, null, null, null, null, false, null,
                new MessageEntity.Time(time, time, -1L));
        Executors.newSingleThreadExecutor().submit(() ->
                ChatDatabase.getInstance(RuntimeEnvironment.getApplication()).chatHolder().insertMessage(entity)).get();
    }

    static MessageEntity last(String chid) throws Exception {
        return Executors.newSingleThreadExecutor().submit(() ->
                ChatDatabase.getInstance(RuntimeEnvironment.getApplication()).chatHolder().getLastMessage(chid)).get();
    }

    /**
     * The position must be a row that layout produced, or the lookup has no view. The chips list
     * gets its own 480 by 100 layout so its chips exist too.
     */
    static RecyclerView chips(ChatActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.siq_chat_recyclerview);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        RecyclerView chips = list.getLayoutManager().findViewByPosition(position).findViewById(R.id.siq_suggestions_recycler);
        chips.measure(0, 0);
        chips.layout(0, 0, 480, 100);
        return chips;
    }

    @Test
    public void tappingASuggestionChipSendsItsText() throws Exception {
        // The chat is stored with status 2; the test at chipsStayHiddenWhileTheChatIsNotOpen uses
        // status 4, and the same card then shows no chips.
        storeChat("chat-suggestions", 2);
        store("chat-suggestions", "m1", 1000L, "widget_suggestions", "What can I do for you?", SUGGESTIONS);
        ChatActivity activity = open("chat-suggestions").get();
        RecyclerView list = activity.findViewById(R.id.siq_chat_recyclerview);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);

        RecyclerView chips = chips(activity, 0);
        assertEquals(View.VISIBLE, chips.getVisibility());
        assertEquals(2, chips.getAdapter().getItemCount());
        View first = chips.getLayoutManager().findViewByPosition(0);
        assertEquals("Track order", ((TextView) first.findViewById(R.id.siq_suggestion_text)).getText().toString());
        first.findViewById(R.id.siq_suggestion_view).performClick();

        // Two rows means the chosen answer was stored as a new message after the card.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        MessageEntity sent = last("chat-suggestions");
        assertNotNull(sent);
        assertEquals("widget_suggestions", sent.getMessageType());
        assertEquals("Track order", sent.getMessage());
        assertTrue(sent.getRespondedMessage(), sent.getRespondedMessage().contains("\"id\":\"s1\""));
        // The answered card is no longer the last message: its chips are gone.
        assertEquals(View.GONE, chips(activity, 0).getVisibility());
    }

    @Test
    public void chipsStayHiddenWhileTheChatIsNotOpen() throws Exception {
        storeChat("chat-closed", 4);
        store("chat-closed", "m1", 1000L, "widget_suggestions", "What can I do for you?", SUGGESTIONS);
        ChatActivity activity = open("chat-closed").get();
        RecyclerView list = activity.findViewById(R.id.siq_chat_recyclerview);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        assertEquals(View.GONE, chips(activity, 0).getVisibility());
    }

    @Test
    public void campaignSuggestionGoesOutAsPlainText() throws Exception {
        // This is a plain text message that only carries suggestions in its meta. Its chips still
        // show, but the answer goes out with the type "text" rather than the card's type.
        storeChat("chat-campaign", 2);
        store("chat-campaign", "m1", 1000L, "text", "Shall we keep you posted?",
                "{\"suggestions\":[{\"text\":\"Yes, please\"},{\"text\":\"No thanks\"}]}");
        ChatActivity activity = open("chat-campaign").get();
        RecyclerView list = activity.findViewById(R.id.siq_chat_recyclerview);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);

        RecyclerView chips = chips(activity, 0);
        assertEquals(2, chips.getAdapter().getItemCount());
        View second = chips.getLayoutManager().findViewByPosition(1);
        assertEquals("No thanks", ((TextView) second.findViewById(R.id.siq_suggestion_text)).getText().toString());
        second.findViewById(R.id.siq_suggestion_view).performClick();

        waitFor(() -> list.getAdapter().getItemCount() == 2);
        MessageEntity sent = last("chat-campaign");
        assertEquals("text", sent.getMessageType());
        assertEquals("No thanks", sent.getMessage());
    }

    @Test
    public void campaignSuggestionWaitsForTheNetwork() throws Exception {
        storeChat("chat-offline", 2);
        store("chat-offline", "m1", 1000L, "text", "Shall we keep you posted?", "{\"suggestions\":[{\"text\":\"Yes, please\"}]}");
        ChatActivity activity = open("chat-offline").get();
        RecyclerView list = activity.findViewById(R.id.siq_chat_recyclerview);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        android.net.ConnectivityManager manager = (android.net.ConnectivityManager)
                activity.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // No active network, so the tap below has to leave the chat unchanged.
        org.robolectric.Shadows.shadowOf(manager).setActiveNetworkInfo(null);

        chips(activity, 0).getLayoutManager().findViewByPosition(0).findViewById(R.id.siq_suggestion_view).performClick();
        // The condition never holds; it only gives the screen's pending work time to run before
        // the checks.
        waitFor(() -> false);
        // The chat's transcript request at opening may say its own error too.
        assertTrue(org.robolectric.shadows.ShadowToast.showedToast("No internet connection"));
        // Still one row, and the newest stored message is still the card m1, so the tapped chip
        // stored nothing.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("m1", last("chat-offline").getMessageUid());
    }
}
