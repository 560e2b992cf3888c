/*
 * Checks that a list of transfer progress set on the chat view model's state flow becomes a single
 * item-range change on the chat adapter. An observer registered after both messages load records
 * each onItemRangeChanged as its position, count and payload. Only the entry whose uid matches a
 * shown message, m2, is expected to produce a change; the entry for an unknown uid is not.
 */
package app.chat.ui;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.simpfy.R;
import com.zoho.livechat.android.modules.messages.domain.entities.MessageProgress;
import com.zoho.livechat.android.ui.activities.ChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import chat.messages.info.ChatItemType;

/** A file transfer's progress from the view model rebinds only its message's row. */
@RunWith(RobolectricTestRunner.class)
public class ChatProgressTest extends ChatScreenSetup {

    @Test
    public void progressRebindsTheTransferringMessagesRowOnly() throws Exception {
        ChatScreenTest.storeChat("chat-progress", 2);
        ChatScreenTest.storeMessage("chat-progress", "m1", 1000L, "Here is the invoice");
        ChatScreenTest.storeMessage("chat-progress", "m2", 2000L, "invoice.pdf");
        ChatActivity activity = ChatScreenTest.open("chat-progress").get();
        RecyclerView list = activity.findViewById(R.id.siq_chat_recyclerview);
        ChatScreenTest.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        ChatFragment fragment = (ChatFragment) activity.getSupportFragmentManager().findFragmentById(R.id.siq_chat_fragment_container);
        // Only the payload overload of onItemRangeChanged is overridden, so the other
        // notifications the adapter sends are not recorded.
        List<Object> changes = new ArrayList<>();
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                changes.add(Arrays.asList(positionStart, itemCount, payload));
            }
        });

        fragment.getChatViewModel().getMessageDataTransferProgressMutableStateFlow()
                .setValue(Arrays.asList(new MessageProgress("m2", 40), new MessageProgress("gone", 10)));
        // waitFor stops on the first recorded change, then idles once more so any further change
        // would also be recorded before the assertion.
        ChatScreenTest.waitFor(() -> !changes.isEmpty());

        // m2 is the newer message, so it sits at position 0 with a count of 1. The payload names
        // the Progress item type, the uid and the percentage 40.
        assertEquals(Collections.singletonList(Arrays.asList(0, 1, Arrays.asList(ChatItemType.Progress, "m2", 40))), changes);
    }
}
