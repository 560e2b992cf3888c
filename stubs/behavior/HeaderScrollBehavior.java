// Stands in for Material's header behaviour (package-private there): the app bar behaviour that
// holds the scroller a fling runs on, and moves the bar through the public nested-scroll calls.
package behavior;

import android.view.View;
import android.widget.OverScroller;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.appbar.AppBarLayout;

public class HeaderScrollBehavior extends AppBarLayout.Behavior {
    public OverScroller scroller;

    /** Moves the bar to offset within its scroll range; returns the distance it moved. */
    public int setHeaderOffset(CoordinatorLayout parent, View child, int offset) {
        int[] consumed = new int[2];
        onNestedPreScroll(parent, (AppBarLayout) child, child, 0, getTopAndBottomOffset() - offset, consumed,
                ViewCompat.TYPE_NON_TOUCH);
        return consumed[1];
    }
}
