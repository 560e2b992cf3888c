/*
 * Runs a scroll on a RecyclerView as a chain of steps, each posting the next to the view's queue.
 * Step 0 chooses the path by offset. With a non-zero offset it jumps by the offset, step 1 jumps
 * by the amount, and step 3 animates back by the amount. Without an offset, step 0 jumps by the
 * amount and step 2 animates back. Both final steps then call
 * ScrollToBottomCoroutine.attachLandingListener.
 */
package app.chat.ui;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Scrolls a RecyclerView in steps, posting the next step to the view until the last step hands
 * over to the landing listener.
 */
public final class SmoothScrollRunnable implements Runnable {

  public final RecyclerView recyclerView;
  public int position;
  public final LinearLayoutManager layoutManager;
  public final Integer offset;
  public final Function0<Unit> target;
  public final ChatFragment host;
  public final int scrollCount;
  public final int step;
  public final int amount;
  public final boolean reverse;

  /**
   * This constructor builds the later steps. Its parameter order differs from the entry
   * constructor: amount comes first here, and offset first there.
   */
  public SmoothScrollRunnable(
      int amount,
      RecyclerView recyclerView,
      boolean reverse,
      LinearLayoutManager layoutManager,
      int scrollCount,
      Integer offset,
      Function0<Unit> target,
      ChatFragment host,
      int index) {
    // index picks the step that run() performs: 0 starts the chain, 1 follows an offset jump, and
    // 2 and 3 are final.
    this.step = index;

    this.amount = amount;
    this.recyclerView = recyclerView;
    this.reverse = reverse;
    this.layoutManager = layoutManager;
    this.scrollCount = scrollCount;
    this.offset = offset;
    this.target = target;
    this.host = host;
  }

  /**
   * The entry constructor always starts the chain at step 0.
   */
  public SmoothScrollRunnable(
      Integer offset,
      RecyclerView recyclerView,
      boolean reverse,
      int amount,
      LinearLayoutManager layoutManager,
      int scrollCount,
      Function0<Unit> target,
      ChatFragment host) {
    this.step = 0;

    this.offset = offset;
    this.recyclerView = recyclerView;
    this.reverse = reverse;
    this.amount = amount;
    this.layoutManager = layoutManager;
    this.scrollCount = scrollCount;
    this.target = target;
    this.host = host;
  }

  @Override
  public final void run() {
    switch (this.step) {
      case 0:
        {
          LinearLayoutManager layoutManager = this.layoutManager;
          Integer offset = this.offset;
          RecyclerView recyclerView = this.recyclerView;
          boolean reverse = this.reverse;
          int amount = this.amount;
          int scrollCount = this.scrollCount;
          Function0<Unit> target = this.target;
          ChatFragment host = this.host;
          // A null offset and an offset of 0 both take the path without an offset.
          if (offset != null && offset.intValue() != 0) {
            recyclerView.scrollBy(0, reverse ? -offset.intValue() : offset.intValue());
            // Posting runs the next step later from the view's queue, after this run returns,
            // rather than scrolling twice in one pass.
            recyclerView.post(
                new SmoothScrollRunnable(
                    amount, recyclerView, reverse, layoutManager, scrollCount, offset, target, host, 1));
          } else {
            // Without an offset the view jumps away by the amount: with reverse false and amount
            // 300, it moves -300.
            recyclerView.scrollBy(0, reverse ? amount : -amount);
            recyclerView.post(
                new SmoothScrollRunnable(
                    amount, recyclerView, reverse, layoutManager, scrollCount, offset, target, host, 2));
          }
          return;
        }
      case 1:
        {
          boolean reverse = this.reverse;
          int amount = this.amount;

          // This moves opposite to the later animation. With reverse false, amount 300 and offset
          // 50, the view has moved +50 and now moves -300.
          int delta = reverse ? amount : -amount;
          this.recyclerView.scrollBy(0, delta);

          LinearLayoutManager layoutManager = this.layoutManager;
          Function0<Unit> target = this.target;
          ChatFragment host = this.host;
          (this.recyclerView)
              .post(
                  new SmoothScrollRunnable(
                      amount,
                      this.recyclerView,
                      reverse,
                      layoutManager,
                      this.scrollCount,
                      this.offset,
                      target,
                      host,
                      3));
          return;
        }
      case 2:
        {
          boolean reverse = this.reverse;
          int amount = this.amount;

          // The animated scroll covers the amount the jump in step 0 moved. With reverse false and
          // amount 300, the view jumps -300 and then animates +300, so it lands where it started.
          int delta = reverse ? -amount : amount;
          this.recyclerView.smoothScrollBy(0, delta);

          LinearLayoutManager layoutManager = this.layoutManager;
          Function0<Unit> target = this.target;
          ChatFragment host = this.host;
          // scrollCount fills the slot where ScrollToPositionRunnable passes its position, and
          // reverse fills the slot of its smooth flag.
          ScrollToBottomCoroutine.attachLandingListener(
              this.scrollCount,
              target,
              host,
              layoutManager,
              this.recyclerView,
              this.offset,
              reverse);
          return;
        }
      default:
        {
          boolean reverse = this.reverse;
          int amount = this.amount;

          int delta = reverse ? -amount : amount;
          // Step 3 runs the same code as step 2. After the offset path (+50, -300, then +300
          // animated), the view ends 50 from its start.
          this.recyclerView.smoothScrollBy(0, delta);

          LinearLayoutManager layoutManager = this.layoutManager;
          Function0<Unit> target = this.target;
          ChatFragment host = this.host;
          ScrollToBottomCoroutine.attachLandingListener(
              this.scrollCount,
              target,
              host,
              layoutManager,
              this.recyclerView,
              this.offset,
              reverse);
          return;
        }
    }
  }
}
