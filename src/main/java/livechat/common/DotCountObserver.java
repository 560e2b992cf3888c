package livechat.common;

import androidx.recyclerview.widget.W_2;

import com.zoho.commons.PagerScrollingIndicator;

import pager.PagerAttacher;

/**
 * Keeps the indicator's dot count in step with the adapter. Every change notification funnels into
 * a(), which reads the full item count again instead of applying the reported range.
 */
public final class DotCountObserver extends W_2 {
    public final PagerScrollingIndicator indicator;
    public final PagerAttacher owner;

    public DotCountObserver(PagerAttacher motionState, PagerScrollingIndicator pagerScrollingIndicator) {
        this.owner = motionState;
        this.indicator = pagerScrollingIndicator;
    }

    @Override // androidx.recyclerview.widget.W_2
    public final void a() {
        PagerAttacher motionState = this.owner;
        this.indicator.setDotCount(motionState.adapter.getItemCount());
        // The offset is refreshed after setDotCount, so it follows the new count.
        motionState.updateOffset();
    }

    @Override // androidx.recyclerview.widget.W_2
    public final void b() {
        a();
    }

    @Override // androidx.recyclerview.widget.W_2
    public final void c(int i, int i2, Object obj) {
        a();
    }

    @Override // androidx.recyclerview.widget.W_2
    public final void d(int i, int i2) {
        a();
    }

    @Override // androidx.recyclerview.widget.W_2
    public final void e(int i, int i2) {
        a();
    }

    @Override // androidx.recyclerview.widget.W_2
    public final void f(int i, int i2) {
        a();
    }
}
