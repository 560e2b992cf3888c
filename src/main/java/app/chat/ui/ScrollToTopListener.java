/*
 * Adapter observer that scrolls the chat list back to its first position when rows are inserted at
 * the front while the fragment has a refresh pending.
 */
package app.chat.ui;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public final class ScrollToTopListener extends RecyclerView.AdapterDataObserver {

    public final ChatFragment chatFragment;

    public ScrollToTopListener(ChatFragment chatFragment) {
        this.chatFragment = chatFragment;
    }

    @Override
    public final void onItemRangeInserted(int positionStart, int itemCount) {
        ChatFragment chatFragment = this.chatFragment;
        // Inserts at any other position are ignored, as are inserts with no refresh pending or no
        // layout manager, and itemCount is not used.
        if (chatFragment.hasPendingRefresh && positionStart == 0) {
            LinearLayoutManager linearLayoutManager = chatFragment.layoutManager;
            if (linearLayoutManager != null) {
                linearLayoutManager.scrollToPosition(0);
            }
        }
    }
}
