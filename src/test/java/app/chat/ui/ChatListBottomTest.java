/*
 * Drives the chat message list by measure and layout passes run by hand, and checks that the list
 * returns to its newest message. The first test shrinks the list while the fragment's
 * shouldScrollToBottom flag is set. The second taps the scroll-to-bottom button. Positions run
 * newest-first, so position 0 being visible means the list is at its bottom. ChatOlderMessagesTest
 * reuses the static lay helper for its own scrolling.
 */
package app.chat.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.simpfy.R;
import com.zoho.livechat.android.ui.activities.ChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


/** The message list stays at its newest message when the screen above the keyboard shrinks. */
@RunWith(RobolectricTestRunner.class)
public class ChatListBottomTest extends ChatScreenSetup {

    /**
     * Measures with EXACTLY specs at a fixed width of 480 pixels and the given height, then lays
     * out at the same size. Robolectric lays nothing out on its own, so each call stands for one
     * frame of the real list. Passing a smaller height is how the tests shrink the screen above
     * the keyboard.
     */
    static void lay(RecyclerView list, int height) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, height);
    }

    @Test
    public void aShorterListScrollsBackToTheNewestMessage() throws Exception {
        ChatScreenTest.storeChat("chat-bottom", 2);
        // Thirty messages at times 1000 to 1029 are enough for the list to scroll: the check after
        // scrolling to 29 finds position 0 out of view.
        for (int i = 0; i < 30; i++) {
            ChatScreenTest.storeMessage("chat-bottom", "m" + i, 1000L + i, "Message " + i);
        }
        ChatActivity activity = ChatScreenTest.open("chat-bottom").get();
        RecyclerView list = activity.findViewById(R.id.siq_chat_recyclerview);
        // Waits until all 30 stored messages are in the adapter; a layout taken earlier would
        // measure a partial list.
        ChatScreenTest.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 30);
        LinearLayoutManager layoutManager = (LinearLayoutManager) list.getLayoutManager();
        lay(list, 800);
        // Position 0 is the newest message, at the bottom; 29 the oldest.
        layoutManager.scrollToPosition(29);
        // scrollToPosition only records its target, and this next layout pass applies it.
        lay(list, 800);
        assertNotEquals(0, layoutManager.findFirstVisibleItemPosition());
        // The visitor sends from up there: the list is to go back to the newest message.
        ChatFragment fragment = (ChatFragment) activity.getSupportFragmentManager().findFragmentById(R.id.siq_chat_fragment_container);
        fragment.shouldScrollToBottom = true;

        // The height halves from 800 to 400, as when the keyboard opens.
        lay(list, 400);
        // The scroll the shrink asked for runs at the list's next layout pass.
        list.requestLayout();
        lay(list, 400);

        // The newest row must be completely visible, not just partly on screen.
        assertEquals(0, layoutManager.findFirstCompletelyVisibleItemPosition());
    }

    @Test
    public void theScrollButtonShowsWhileTheNewestMessageIsOutOfView() throws Exception {
        ChatScreenTest.storeChat("chat-fab", 2);
        for (int i = 0; i < 30; i++) {
            ChatScreenTest.storeMessage("chat-fab", "m" + i, 1000L + i, "Message " + i);
        }
        ChatActivity activity = ChatScreenTest.open("chat-fab").get();
        RecyclerView list = activity.findViewById(R.id.siq_chat_recyclerview);
        View button = activity.findViewById(R.id.siq_chat_scroll_bottom);
        ChatScreenTest.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 30);
        lay(list, 800);
        // After the first layout position 0 is in view, so the button stays GONE.
        assertEquals(View.GONE, button.getVisibility());

        list.scrollToPosition(29);
        lay(list, 800);
        assertEquals(View.VISIBLE, button.getVisibility());

        // A tap on it brings the newest message back, smoothly (ChatClickHandler 2).
        button.performClick();
        LinearLayoutManager manager = (LinearLayoutManager) list.getLayoutManager();
        // A smooth scroll moves one animation frame at a time. Each step idles the main looper for
        // 16 ms and lays the list out again. It stops once position 0 is visible, or after 200
        // frames, about 3.2 seconds.
        for (int frame = 0; frame < 200 && manager.findFirstVisibleItemPosition() != 0; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
            lay(list, 800);
        }
        assertEquals(0, manager.findFirstVisibleItemPosition());
        // Once the newest message is back in view, the button is hidden again.
        assertEquals(View.GONE, button.getVisibility());
    }
}
