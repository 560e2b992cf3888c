package pager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zoho.commons.PagerScrollingIndicator;

import livechat.common.DotCountObserver;
import livechat.common.DotScrollListener;

/**
 * Keeps a PagerScrollingIndicator in step with a RecyclerView of pages: its dot count with the
 * adapter's items, its current dot with the page in view.
 */
public class PagerAttacher {
    public RecyclerView.Adapter adapter;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private PagerScrollingIndicator indicator;
    private DotCountObserver dataObserver;
    private DotScrollListener scrollListener;

    public void attachToPager(PagerScrollingIndicator indicator, RecyclerView pager) {
        if (!(pager.getLayoutManager() instanceof LinearLayoutManager) || pager.getAdapter() == null) {
            throw new IllegalStateException("Only a RecyclerView with a LinearLayoutManager and an adapter can be followed");
        }
        this.recyclerView = pager;
        this.layoutManager = (LinearLayoutManager) pager.getLayoutManager();
        this.adapter = pager.getAdapter();
        this.indicator = indicator;
        this.dataObserver = new DotCountObserver(this, indicator);
        adapter.registerAdapterDataObserver(dataObserver);
        indicator.setDotCount(adapter.getItemCount());
        updateOffset();
        this.scrollListener = new DotScrollListener(this, indicator);
        pager.addOnScrollListener(scrollListener);
    }

    public void detachFromPager() {
        adapter.unregisterAdapterDataObserver(dataObserver);
        recyclerView.removeOnScrollListener(scrollListener);
    }

    /** The page fully in view, else the first one partly in view; -1 when none is laid out. */
    public int getCurrentPosition() {
        int position = layoutManager.findFirstCompletelyVisibleItemPosition();
        return position != RecyclerView.NO_POSITION ? position : layoutManager.findFirstVisibleItemPosition();
    }

    /** Moves the current dot to the page in view. */
    public void updateOffset() {
        int position = getCurrentPosition();
        if (position != RecyclerView.NO_POSITION && position < adapter.getItemCount()) {
            indicator.setCurrentPosition(position);
        }
    }
}
