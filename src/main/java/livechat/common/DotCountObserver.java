package livechat.common;

import androidx.recyclerview.widget.RecyclerView;

import com.zoho.commons.PagerScrollingIndicator;

import pager.PagerAttacher;

/**
 * Keeps the indicator's dot count in step with the adapter. Every change notification funnels into
 * onChanged(), which reads the full item count again instead of applying the reported range.
 */
public final class DotCountObserver extends RecyclerView.AdapterDataObserver {
    public final PagerScrollingIndicator indicator;
    public final PagerAttacher owner;

    public DotCountObserver(PagerAttacher motionState, PagerScrollingIndicator pagerScrollingIndicator) {
        this.owner = motionState;
        this.indicator = pagerScrollingIndicator;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.AdapterDataObserver
    public final void onChanged() {
        PagerAttacher motionState = this.owner;
        this.indicator.setDotCount(motionState.adapter.getItemCount());
        // The offset is refreshed after setDotCount, so it follows the new count.
        motionState.updateOffset();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.AdapterDataObserver
    public final void onStateRestorationPolicyChanged() {
        onChanged();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.AdapterDataObserver
    public final void onItemRangeChanged(int i, int i2, Object obj) {
        onChanged();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.AdapterDataObserver
    public final void onItemRangeInserted(int i, int i2) {
        onChanged();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.AdapterDataObserver
    public final void onItemRangeRemoved(int i, int i2) {
        onChanged();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.AdapterDataObserver
    public final void onItemRangeMoved(int i, int i2, int i3) {
        onChanged();
    }
}
