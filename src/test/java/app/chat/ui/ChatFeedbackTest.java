package app.chat.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.simpfy.R;
import com.zoho.livechat.android.modules.messages.domain.entities.Message;
import com.zoho.livechat.android.ui.activities.ChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** D9: the feedback card of an ended chat opens the feedback dialog with the rating it carries. */
@RunWith(RobolectricTestRunner.class)
public class ChatFeedbackTest extends ChatScreenSetup {

    @Test
    public void aRatedFeedbackCardOpensTheFeedbackDialog() throws Exception {
        ChatScreenTest.storeChat("chat-fb", 4);
        AudioCardTest.storeFile("chat-fb", "fb1", "feedback", "{\"rating\":3}");
        ChatActivity activity = ChatScreenTest.open("chat-fb").get();
        ChatFragment fragment = (ChatFragment) activity.getSupportFragmentManager().findFragmentById(R.id.siq_chat_fragment_container);
        ChatScreenTest.waitFor(() -> !fragment.getChatViewModel().getMessagesStateFlow().getValue().isEmpty());
        Message card = fragment.getChatViewModel().getMessagesStateFlow().getValue().get(0);
        assertEquals(Integer.valueOf(3), card.getAttachment().getRating());

        // A tap on the feedback row launches the check (ChatActionClickListener 0).
        androidx.recyclerview.widget.RecyclerView list = activity.findViewById(R.id.siq_chat_recyclerview);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        list.getLayoutManager().findViewByPosition(0).performClick();
        ChatScreenTest.waitFor(() -> ShadowDialog.getLatestDialog() != null);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
    }
}
