/*
 * A runnable, posted to run later, that starts an animated scroll to one adapter position. It then
 * passes the same values on to ScrollToBottomCoroutine.attachLandingListener. All fields are
 * final, so every run uses the values captured at construction.
 */
package app.chat.ui;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** Smooth-scrolls to a position and then attaches the landing listener. */
public final class ScrollToPositionRunnable implements Runnable {

  public final RecyclerView recyclerView;
  public final int position;
  public final LinearLayoutManager layoutManager;
  public final Integer offset;
  public final Function0<Unit> target;
  public final ChatFragment host;
  public final boolean smooth;

  public ScrollToPositionRunnable(
      int position,
      Function0<Unit> target,
      ChatFragment host,
      LinearLayoutManager layoutManager,
      RecyclerView recyclerView,
      Integer offset,
      boolean smooth) {
    this.recyclerView = recyclerView;
    this.position = position;
    this.layoutManager = layoutManager;
    this.offset = offset;
    this.target = target;
    this.host = host;
    this.smooth = smooth;
  }

  @Override
  public final void run() {
    // smoothScrollToPosition only starts the animation and returns. The landing listener is
    // therefore attached while the scroll is still under way, not after it ends.
    recyclerView.smoothScrollToPosition(position);
    ScrollToBottomCoroutine.attachLandingListener(
        position, target, host, layoutManager, recyclerView, offset, smooth);
  }
}
