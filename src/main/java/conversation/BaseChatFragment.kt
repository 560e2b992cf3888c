package conversation

import android.view.MenuItem
import androidx.fragment.app.Fragment

/**
 * A tab of the list activity. The activity owns the search menu item and tells the shown tab when
 * the search opens, closes or asks for a reload.
 */
abstract class BaseChatFragment : Fragment() {
    /** The activity's search text changed or the tab must reload its list. */
    abstract fun onRefreshRequested()

    /** True when the tab builds its own search menu instead of the activity's. */
    abstract fun hasSearchMenu(): Boolean

    abstract fun onSearchClosed(item: MenuItem)

    abstract fun onSearchOpened(item: MenuItem)
}
