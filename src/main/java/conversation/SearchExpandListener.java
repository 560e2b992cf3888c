/*
 * Lets a menu item's action view expand and collapse freely, since both callbacks return true and
 * do nothing else.
 */
package conversation;

import android.view.MenuItem;

public final class SearchExpandListener implements MenuItem.OnActionExpandListener {
    @Override
    public final boolean onMenuItemActionExpand(final MenuItem item) {
        return true;
    }

    @Override
    public final boolean onMenuItemActionCollapse(final MenuItem item) {
        return true;
    }
}
