/*
 * Reacts to LiveData changes in one of three ways chosen by kind. It can fan a new ResultValue out
 * to a TaskHolder's registered observers, forward the value to a ChangeHandler, or refresh a
 * conversation fragment's list, empty state, title and options menu.
 */
package app.tasks

import androidx.lifecycle.Observer
import app.task.TaskHolder
import com.zoho.livechat.android.modules.common.ui.activities.SalesIQActivity
import com.zoho.livechat.android.ui.customviews.CustomViewPager
import com.zoho.salesiqembed.Tab
import conversation.ConversationFragment
import helpers.AppHelper
import livechat.widgets.ChangeHandler
import java.util.concurrent.Executor

// Observer whose reaction to a new value is selected by [kind].
class ValueObserver(val target: Any?, val kind: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> {
                val tasks = target as TaskHolder
                val newResult = value as ResultValue?

                // copy for concurrent execution
                val observers = tasks.observers as HashMap<*, *>
                // The map is copied under its lock so that dispatch happens without holding it;
                // observers added or removed after the copy do not affect this round.
                val resultValueCallbacks = synchronized(observers) {
                    HashMap(observers)
                }

                // Each whole entry goes to TaskRunnable kind 1, which takes the listener from the
                // key and runs on the executor stored as the entry's value.
                for (entry in resultValueCallbacks.entries) {
                    val executor = entry.value as Executor
                    executor.execute(
                        TaskRunnable(
                            entry,
                            newResult,
                            1
                        )
                    )
                }

            }
            1 -> {
                (target as ChangeHandler).invoke(value)
            }
            else -> {
                // Any kind other than 0 and 1 ends up here, and a null list is assigned to the
                // adapter as it is.
                val data = value as List<*>?
                val instance = target as ConversationFragment
                instance.adapter.conversations = (data)
                // The list was replaced outright, so a full dataset notify redraws every row.
                instance.adapter.notifyDataSetChanged()
                instance.updateEmptyState()

                if (instance.activity is SalesIQActivity) {
                    (instance.activity as SalesIQActivity).updateUnreadTitle()
                }

                // The options menu is rebuilt only when no menu is active, a SalesIQActivity is
                // attached, tabs exist, and the pager's current tab is Conversations.
                if (!instance.isMenuActive && instance.activity is SalesIQActivity) {
                    if (AppHelper.tabs().isNotEmpty()) {
                        // The pager's current index is used directly as an index into the tab
                        // list, so both must keep the same order.
                        if (Tab.Conversations == AppHelper.tabs()
                                .get(((instance.activity as SalesIQActivity).binding.viewPager as CustomViewPager).currentItem)
                        ) {
                            instance.activity!!.invalidateOptionsMenu()
                        }
                    }
                }
            }
        }
    }
}
