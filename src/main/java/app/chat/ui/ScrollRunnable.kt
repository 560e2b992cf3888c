/*
 * Refreshes the shared visible range, then either nudges or jumps, and posts the next runnable in
 * the chain so each step runs after the list's next layout.
 */
package app.chat.ui

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.jvm.internal.Ref

/**
 * Scrolls toward [targetIndex]: nudges by half of [scrollAmount] when the target is
 * already on screen, otherwise jumps to it first.
 */
class ScrollRunnable(
    val firstVisible: Ref.IntRef,
    val lm: LinearLayoutManager,
    val lastVisible: Ref.IntRef,
    val targetIndex: Int,
    val recyclerView: RecyclerView,
    val forward: Boolean,
    val scrollAmount: Int,
    val pagerTop: Int?,
    val callback: (() -> Unit)?,
    val host: ChatFragment,
) : Runnable {
    override fun run() {
        // The Ref holders are shared, so the caller and later runnables read this fresh range.
        firstVisible.element = lm.findFirstVisibleItemPosition()
        lastVisible.element = lm.findLastVisibleItemPosition()
        if (firstVisible.element <= targetIndex && targetIndex <= lastVisible.element) {
            // Halving uses integer division: 200 gives 100 forward or -100 backward, and 201 also
            // gives 100.
            recyclerView.scrollBy(0, (if (forward) scrollAmount else -scrollAmount) / 2)
            recyclerView.post(
                ScrollToPositionRunnable(targetIndex, callback, host, lm, recyclerView, pagerTop, forward),
            )
            return
        }
        // Jumping first puts the target in the layout before SmoothScrollRunnable runs.
        lm.scrollToPosition(targetIndex)
        recyclerView.post(
            SmoothScrollRunnable(pagerTop, recyclerView, forward, scrollAmount, lm, targetIndex, callback, host),
        )
    }
}
