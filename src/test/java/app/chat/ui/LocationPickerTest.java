/*
 * Checks that a location card's picker searches the places the server knows, and that the tapped
 * place is sent back as the card's answer. Three places are seeded, two of them in Lisbon. After
 * the operator is assigned and the card is pushed, the card's button opens the picker fragment.
 * Typing "lisbon" must narrow its results to two, and tapping the second, Alfama, must post its
 * coordinates to the conversation and close the picker.
 */
package app.chat.ui;

import static app.chat.ui.ChatScreenTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.simpfy.R;
import com.zoho.livechat.android.modules.messages.domain.entities.Message;
import com.zoho.livechat.android.ui.activities.ChatActivity;
import com.zoho.livechat.android.utils.LiveChatUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import chatserver.ChatServer;
import conversation.LocationFragment;

/** The location picker a location card opens searches the typed text; the tapped place is the card's answer. */
@RunWith(RobolectricTestRunner.class)
public class LocationPickerTest extends ChatScreenSetup {

    @Test
    public void aPlaceFoundByTypingGoesToTheServerAsTheCardsAnswer() throws Exception {
        ChatServer server = new ChatServer().start().pointSdkHere();
        try {
            server.addPlace("Oriente Station", "Lisbon", "Portugal", 38.5, -9.25);
            server.addPlace("Alfama", "Lisbon", "Portugal", 38.75, -9.125);
            server.addPlace("Ribeira", "Porto", "Portugal", 41.125, -8.625);
            ChatActivity activity = ChatScreenTest.startChat(server, "Can you deliver?");
            String id = server.conversations().get(0).get("id").getAsString();
            String chid = ChatScreenTest.fragmentOf(activity).chat.getChid();
            server.assign(id, "Ann");
            // Waits for the local chat to reach status 2, so the card is pushed only after the
            // assignment has reached the device.
            waitFor(() -> LiveChatUtil.getChat(chid).getStatus() == 2);
            // The operator's location card, pushed on the socket: the newest message (the list's first row).
            server.card(id, "Ann", "Where should we deliver?", "widget_location",
                    JsonParser.parseString("{\"input_card\":{\"label\":\"Pick a place\"}}").getAsJsonObject());
            ChatScreenTest.newestRow(activity, m -> m.getMessageType() == Message.Type.WidgetLocation)
                    .findViewById(R.id.siq_chat_card_button).performClick();
            waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(LocationFragment.class.getName()) != null);
            ViewGroup picker = (ViewGroup) activity.getSupportFragmentManager().findFragmentByTag(LocationFragment.class.getName()).getView();
            // The picker's layout is read by position: child 0 is the search field and child 1 the
            // results list.
            RecyclerView places = (RecyclerView) picker.getChildAt(1);

            ((EditText) picker.getChildAt(0)).setText("lisbon");
            // Only the two Lisbon places match the typed text; Ribeira in Porto is filtered out.
            waitFor(() -> places.getAdapter().getItemCount() == 2);
            places.measure(0, 0);
            places.layout(0, 0, 480, 800);
            View second = places.getLayoutManager().findViewByPosition(1);
            assertEquals("Alfama", ((TextView) second.findViewById(R.id.siq_location_sug_place_address)).getText().toString());
            second.findViewById(R.id.siq_location_sug_place_layout).performClick();

            waitFor(() -> server.conversation(id).getAsJsonArray("messages").size() == 3);
            JsonArray messages = server.conversation(id).getAsJsonArray("messages");
            assertEquals(3, messages.size());
            // The answer is latitude and longitude joined by a comma with no space. 38.75 and
            // -9.125 are exact binary fractions (38 + 3/4, -9 - 1/8), so they print without
            // rounding digits.
            assertEquals("38.75,-9.125", messages.get(2).getAsJsonObject().get("text").getAsString());
            // Once a place is chosen, the picker fragment is removed.
            assertNull(activity.getSupportFragmentManager().findFragmentByTag(LocationFragment.class.getName()));
        } finally {
            server.stop();
        }
    }
}
