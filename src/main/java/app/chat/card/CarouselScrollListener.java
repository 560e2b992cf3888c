package app.chat.card;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The SDK's scroll listener for its card lists. Kind 1, a carousel's image strip: once the strip
 * comes to rest, the image it shows becomes the card's selected element, and the card's action
 * buttons act on that element.
 */
public final class CarouselScrollListener extends RecyclerView.OnScrollListener {
    public final Object owner;
    public final int kind;

    public CarouselScrollListener(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (kind != 1 || newState != RecyclerView.SCROLL_STATE_IDLE || !(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int position = layoutManager.findFirstCompletelyVisibleItemPosition();
        if (position == RecyclerView.NO_POSITION) {
            position = layoutManager.findFirstVisibleItemPosition();
        }
        CardMessageViewHolder card = ((ImagesAdapter) owner).owner;
        if (position != RecyclerView.NO_POSITION && position != card.getSelectedAction()) {
            card.setSelectedAction(position);
            if (card.getAdapter() != null) {
                card.getAdapter().notifyDataSetChanged();
            }
        }
    }
}
