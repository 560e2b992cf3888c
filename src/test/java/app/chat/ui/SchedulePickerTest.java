/*
 * Drives the time-slot and calendar cards through the pickers their buttons open. openPicker
 * pushes a card, taps its button and returns the picker fragment's view. picker finds fragments by
 * class, and answer waits for the third message on the server and returns its text. The picker
 * view is read by child index: child 1 holds the choices and child 2 sends; for the time-slot
 * card, child 0 is the time-zone label.
 */
package app.chat.ui;

import static app.chat.ui.ChatScreenTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.simpfy.R;
import com.zoho.livechat.android.ui.activities.ChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import chatserver.ChatServer;
import conversation.ArticlesFragment;
import conversation.TimezonePicker;

/** The time-slot and calendar cards' buttons open their picker; the picked slot or date, with its zone, is the answer. */
@RunWith(RobolectricTestRunner.class)
public class SchedulePickerTest extends ChatScreenSetup {

    /** An operator takes a chat started through the plugin and pushes the card; its button opens the picker (returned). */
    private static ViewGroup openPicker(ChatActivity activity, ChatServer server, String type, String meta) throws Exception {
        server.card(server.conversations().get(0).get("id").getAsString(), "Ann", "When suits you?", type,
                JsonParser.parseString(meta).getAsJsonObject());
        ChatScreenTest.newestRow(activity, m -> m.getMessageType().getStringValue().equals(type))
                .findViewById(R.id.siq_chat_card_button).performClick();
        // Advances the paused main looper by 250 ms so work posted by the tap runs before the
        // picker fragment is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        return (ViewGroup) picker(activity, ArticlesFragment.class).getView();
    }

    /**
     * Returns the first added fragment that is an instance of type, or null; the tests rely on
     * null to show that a picker has closed.
     */
    private static Fragment picker(ChatActivity activity, Class<?> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return fragment;
        }
        return null;
    }

    /**
     * Waits until the server holds three messages, then returns the text of the third, which is
     * the card's answer.
     */
    private static String answer(ChatServer server) throws Exception {
        waitFor(() -> ChatScreenTest.remoteMessages(server).size() == 3);
        return ChatScreenTest.remoteMessages(server).get(2).getAsJsonObject().get("text").getAsString();
    }

    @Test
    public void aPickedSlotInAnotherZoneIsTheTimeSlotCardsAnswer() throws Exception {
        ChatServer server = new ChatServer().start().pointSdkHere();
        try {
            ChatActivity activity = ChatScreenTest.startTakenChat(server, "Can we talk tomorrow?");
            ViewGroup picker = openPicker(activity, server, "widget_timeslots",
                    "{\"input_card\":{\"options\":{\"2026-12-21\":[\"10:00\",\"11:00\"],\"2026-12-22\":[\"09:30\"]}}}");
            picker.getChildAt(0).performClick();
            ChatScreenTest.settle();
            TimezonePicker zones = (TimezonePicker) picker(activity, TimezonePicker.class);
            RecyclerView zoneList = (RecyclerView) zones.getView();
            int tokyo = 0;
            while (!"Asia/Tokyo".equals(zones.timezones.get(tokyo).get("id"))) tokyo++;
            // Scrolling first and then laying out makes the Tokyo row one of the created views, so
            // findViewByPosition can return it.
            zoneList.scrollToPosition(tokyo);
            zoneList.measure(0, 0);
            zoneList.layout(0, 0, 480, 800);
            zoneList.getLayoutManager().findViewByPosition(tokyo).performClick();
            ChatScreenTest.settle();
            assertEquals("Asia/Tokyo", ((TextView) picker.getChildAt(0)).getText().toString());

            RecyclerView days = (RecyclerView) picker.getChildAt(1);
            days.measure(0, 0);
            days.layout(0, 0, 480, 800);
            // Each day row holds its own list of times. Day 0 is 2026-12-21, and time 1 within it
            // is 11:00, the second of that day's two slots.
            RecyclerView times = days.getLayoutManager().findViewByPosition(0).findViewById(R.id.siq_timeslot_slot_layout);
            times.measure(0, 0);
            times.layout(0, 0, 480, 400);
            times.getLayoutManager().findViewByPosition(1).findViewById(R.id.siq_timeslot_view).performClick();
            picker.getChildAt(2).performClick();

            // The answer joins date, slot and chosen zone id with spaces: 2026-12-21, 11:00 and
            // Asia/Tokyo give "2026-12-21 11:00 Asia/Tokyo".
            assertEquals("2026-12-21 11:00 Asia/Tokyo", answer(server));
            assertEquals(null, picker(activity, ArticlesFragment.class));
        } finally {
            server.stop();
        }
    }

    @Test
    public void aPickedDateIsTheCalendarCardsAnswer() throws Exception {
        ChatServer server = new ChatServer().start().pointSdkHere();
        try {
            ChatActivity activity = ChatScreenTest.startTakenChat(server, "When can you visit?");
            ViewGroup picker = openPicker(activity, server, "widget_calendar", "{\"input_card\":{\"label\":\"Schedule\"}}");
            ((DatePicker) picker.getChildAt(1)).updateDate(2027, 0, 15);
            picker.getChildAt(2).performClick();

            // No zone was chosen, so the device's default zone id follows the date.
            assertEquals("2027-01-15 " + java.util.TimeZone.getDefault().getID(), answer(server));
        } finally {
            server.stop();
        }
    }

    @Test
    public void aCalendarCardWithoutAnInputCardShowsWithoutItsButton() throws Exception {
        ChatServer server = new ChatServer().start().pointSdkHere();
        try {
            ChatActivity activity = ChatScreenTest.startTakenChat(server, "When can you visit?");
            // With an empty meta object the calendar card still renders but hides its button, so
            // no picker can be opened.
            server.card(server.conversations().get(0).get("id").getAsString(), "Ann", "When suits you?", "widget_calendar", new JsonObject());
            assertEquals(View.GONE, ChatScreenTest.newestRow(activity, m -> m.getMessageType().getStringValue().equals("widget_calendar"))
                    .findViewById(R.id.siq_chat_card_button).getVisibility());
        } finally {
            server.stop();
        }
    }
}
