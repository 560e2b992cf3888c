/*
 * Checks the image widget end to end on the chat screen. A chat with one image-card message is
 * stored and the screen opens on it; tapping the card's image must start a full-screen image
 * activity that carries the card's image URL. Robolectric records the started activity instead of
 * launching it, so the test reads the intent back from the shadow.
 */
package app.chat.ui;

import static app.chat.ui.CardAnswersTest.store;
import static app.chat.ui.ChatScreenTest.open;
import static app.chat.ui.ChatScreenTest.storeChat;
import static app.chat.ui.ChatScreenTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.simpfy.R;
import com.zoho.livechat.android.ui.activities.ChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;


/** An image widget shows its image in the chat, and a tap opens it full screen. */
@RunWith(RobolectricTestRunner.class)
public class ImageCardTest extends CardScreenSetup {
    @Test
    public void tappingTheImageOpensItFullScreen() throws Exception {
        storeChat("chat-image", 2);
        store("chat-image", "m1", 1000L, "widget_image", "Here is our map",
                "{\"display_card\":{\"image\":\"file:///data/map.png\"}}");
        ChatActivity activity = open("chat-image").get();
        RecyclerView list = activity.findViewById(R.id.siq_chat_recyclerview);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        // The list is measured and laid out by hand because its rows are only created during
        // layout; without this, findViewByPosition(0) returns null and the click fails.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);

        list.getLayoutManager().findViewByPosition(0).findViewById(R.id.siq_chat_card_image).performClick();

        Intent opened = Shadows.shadowOf(activity).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals("com.zoho.livechat.android.ViewBotCardImageActivity", opened.getComponent().getClassName());
        assertEquals("file:///data/map.png", opened.getStringExtra("url"));
    }
}
