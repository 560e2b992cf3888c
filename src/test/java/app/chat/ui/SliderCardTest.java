/*
 * Checks slider and range-slider cards. The first two tests build the card message directly,
 * insert it on another thread and block until the insert is done. They then open the screen, take
 * the SliderCardHolder bound at position 0, move its control and press send. The answer is read
 * back as the newest stored message, inside a wait that treats a failed read as not yet. The third
 * test pushes a card from the server and checks the value the slider starts at.
 */
package app.chat.ui;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;
import com.simpfy.R;
import com.zoho.livechat.android.modules.messages.data.local.entities.MessageEntity;
import com.zoho.livechat.android.modules.messages.domain.entities.Message;
import com.zoho.livechat.android.ui.activities.ChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Executors;

import app.chat.card.SliderCardHolder;
import app.message.query.ChatDatabase;
import chatserver.ChatServer;

/** A slider card shows the value its thumb points at and answers the chat with it. */
@RunWith(RobolectricTestRunner.class)
public class SliderCardTest extends ChatScreenSetup {

    @Test
    public void movingTheThumbShowsTheValueAndSendAnswersWithIt() throws Exception {
        ChatScreenTest.storeChat("chat-slider", 2);
        MessageEntity card = new MessageEntity("conv-chat-slider", "conv-chat-slider", "chat-slider", null, null, "widget_slider", 3,
                "s1", "s1", "How urgent is it?", null, null, "operator", "Bot",
                null, "{\"input_card\":{\"type\":\"slider\",\"values\":[\"Low\",\"Medium\",\"High\"]}}", null, true,
                null, null, null, null, null, null, false, null, new MessageEntity.Time(1000L, 1000L, -1L));
        // get() blocks until the insert is done, so the card is in the database before the screen
        // opens. Any failure inside the insert surfaces here, wrapped in an ExecutionException.
        Executors.newSingleThreadExecutor().submit(() ->
                ChatDatabase.getInstance(RuntimeEnvironment.getApplication()).chatHolder().insertMessage(card)).get();
        ChatActivity activity = ChatScreenTest.open("chat-slider").get();
        RecyclerView list = activity.findViewById(R.id.siq_chat_recyclerview);
        // Waits until position 0 is bound to a SliderCardHolder, not merely until the adapter has
        // an item, because the test reads the holder's fields directly.
        ChatScreenTest.waitFor(() -> list.findViewHolderForAdapterPosition(0) instanceof SliderCardHolder);
        SliderCardHolder holder = (SliderCardHolder) list.findViewHolderForAdapterPosition(0);

        // Slider values are indices into the card's values list: 2 selects the third entry, High,
        // which the value view shows at once.
        holder.slider.setValue(2f);
        assertEquals("High", holder.valueView.getText().toString());
        holder.itemView.findViewById(R.id.siq_slider_send).performClick();
        // lastStored can throw while the reply is being written. A throw counts as not yet, so the
        // wait keeps polling until the newest stored message reads High.
        ChatScreenTest.waitFor(() -> {
            try {
                return "High".equals(ChatScreenTest.lastStored("chat-slider").getMessage());
            } catch (Exception e) {
                return false;
            }
        });

        MessageEntity answer = ChatScreenTest.lastStored("chat-slider");
        assertEquals("High", answer.getMessage());
        assertEquals("widget_slider", answer.getMessageType());
    }

    @Test
    public void aRangeCardAnswersWithTheTwoChosenValues() throws Exception {
        ChatScreenTest.storeChat("chat-range", 2);
        MessageEntity card = new MessageEntity("conv-chat-range", "conv-chat-range", "chat-range", null, null, "widget_range_slider", 3,
                "r1", "r1", "Your budget?", null, null, "operator", "Bot",
                null, "{\"input_card\":{\"type\":\"range-slider\",\"values\":[\"1000\",\"2000\",\"3000\"]}}", null, true,
                null, null, null, null, null, null, false, null, new MessageEntity.Time(1000L, 1000L, -1L));
        Executors.newSingleThreadExecutor().submit(() ->
                ChatDatabase.getInstance(RuntimeEnvironment.getApplication()).chatHolder().insertMessage(card)).get();
        ChatActivity activity = ChatScreenTest.open("chat-range").get();
        RecyclerView list = activity.findViewById(R.id.siq_chat_recyclerview);
        ChatScreenTest.waitFor(() -> list.findViewHolderForAdapterPosition(0) instanceof SliderCardHolder);
        SliderCardHolder holder = (SliderCardHolder) list.findViewHolderForAdapterPosition(0);

        // The thumbs sit on indices 0 and 2, picking 1000 and 3000. The view shows them as "1,000
        // - 3,000", with grouping separators and a spaced dash, and that same text becomes the
        // stored message.
        holder.rangeSlider.setValues(0f, 2f);
        assertEquals("1,000 - 3,000", holder.valueView.getText().toString());
        holder.itemView.findViewById(R.id.siq_slider_send).performClick();
        ChatScreenTest.waitFor(() -> {
            try {
                return "1,000 - 3,000".equals(ChatScreenTest.lastStored("chat-range").getMessage());
            } catch (Exception e) {
                return false;
            }
        });

        MessageEntity answer = ChatScreenTest.lastStored("chat-range");
        assertEquals("widget_range_slider", answer.getMessageType());
        // The structured reply keeps the raw chosen values: the responded message is JSON whose
        // value field is itself a string holding the JSON array ["1000","3000"].
        assertEquals("[\"1000\",\"3000\"]", new com.google.gson.JsonParser().parse(answer.getRespondedMessage()).getAsJsonObject().get("value").getAsString());
    }

    @Test
    public void aSliderStartsAtTheCardsDefaultValue() throws Exception {
        ChatServer server = new ChatServer().start().pointSdkHere();
        try {
            ChatActivity activity = ChatScreenTest.startTakenChat(server, "Can I change my plan?");
            server.card(server.conversations().get(0).get("id").getAsString(), "Ann", "How urgent is it?", "widget_slider",
                    JsonParser.parseString("{\"input_card\":{\"values\":[\"Low\",\"Medium\",\"High\"],\"default_value\":\"Medium\"}}").getAsJsonObject());
            View row = ChatScreenTest.newestRow(activity, m -> m.getMessageType() == Message.Type.WidgetSlider);
            RecyclerView list = activity.findViewById(R.id.siq_chat_recyclerview);

            // The card's default_value names one of its values. The freshly bound holder, reached
            // from the row view through getChildViewHolder, already shows Medium before any touch.
            assertEquals("Medium", ((SliderCardHolder) list.getChildViewHolder(row)).valueView.getText().toString());
        } finally {
            server.stop();
        }
    }
}
