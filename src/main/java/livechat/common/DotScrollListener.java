/*
 * Keeps a pager dot indicator in step with a RecyclerView. Every scroll event asks the owner to
 * update its offset. When scrolling stops, the dot count is read again from the adapter, and the
 * current position is set if it falls within that count.
 */
package livechat.common;

import androidx.recyclerview.widget.RecyclerView;

import com.zoho.commons.PagerScrollingIndicator;

import pager.PagerAttacher;

public final class DotScrollListener extends RecyclerView.OnScrollListener {
    public final PagerScrollingIndicator indicator;
    public final PagerAttacher owner;

    public DotScrollListener(PagerAttacher motionState, PagerScrollingIndicator pagerScrollingIndicator) {
        this.owner = motionState;
        this.indicator = pagerScrollingIndicator;
    }

    @Override // androidx.recyclerview.widget.l0_2
    public final void onScrollStateChanged(RecyclerView recyclerView, int i) {
        int position;
        // State 0 is idle, so dots are updated only once scrolling has stopped.
        if (i == 0) {
            PagerAttacher motionState = this.owner;
            // A position of -1 means none is current, so the indicator is left unchanged.
            if (motionState.getCurrentPosition() == -1 || (position = motionState.getCurrentPosition()) == -1) {
                return;
            }
            PagerScrollingIndicator indicator = this.indicator;
            indicator.setDotCount(motionState.adapter.getItemCount());
            // The position must be below the item count; with 3 items, position 3 is skipped.
            if (position < motionState.adapter.getItemCount()) {
                indicator.setCurrentPosition(position);
            }
        }
    }

    @Override // androidx.recyclerview.widget.l0_2
    public final void onScrolled(RecyclerView recyclerView, int i, int i2) {
        this.owner.updateOffset();
    }
}
