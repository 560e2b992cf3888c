/*
 * Routes broadcast handling for several unrelated screens and trackers through one receiver. The
 * type given to the constructor picks a branch in onReceive, and that branch casts target to the
 * class it expects, so type and target must be paired to match or the first broadcast throws
 * ClassCastException. The branches toggle image-viewer chrome, forward chat and conversation
 * messages to fragments and an activity, and feed charging, battery and storage actions into a
 * StatusSource. They also turn airplane-mode and connectivity broadcasts into handler messages.
 * Apart from the two constructor fields, nothing is kept between calls.
 */
package app.ui.actions

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.CountDownTimer
import android.support.v4.media.session.a_2
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import com.zoho.livechat.android.ViewBotCardImageActivity
import com.zoho.livechat.android.modules.common.ui.activities.SalesIQActivity
import com.zoho.livechat.android.modules.messages.ui.activities.MobilistenImageViewerActivity
import io.flutter.plugins.urllauncher.WebViewActivity
import java.util.concurrent.Executor
import app.chat.ui.ChatFragment
import conversation.ConversationFragment
import conversation.LocationFragment
import app.ui.Presenter
import connectivity.ConnectivityTarget
import conversations.ChatTimerSync
import executors.ExecutorHolder
import executors.ReceiverTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import trackers.BatteryLevelLog
import trackers.ChargingLog
import trackers.StatusSource
import trackers.StorageLevelLog
import session.AppSession
import androidx.work.Logger as WorkLogger

/** Broadcast receiver whose handling is selected by [type] and applied to [target]. */
class BroadcastActionReceiver(val target: Any, val type: Int) : BroadcastReceiver() {

    /**
     * Fixes type at 8, so the receiver takes the airplane-mode and connectivity branch and treats
     * target as a ConnectivityTarget.
     */
    constructor(target: ConnectivityTarget) : this(target, 8)

    /**
     * intent is nullable here. Branches 3, 5 and 7 dereference it with !! and so expect a
     * delivered intent, while branch 8 and the final branch check it first.
     */
    override fun onReceive(context: Context, intent: Intent?) {
        when (type) {
            0 -> {
                val activity = target as ViewBotCardImageActivity
                // Each broadcast flips the visibility and passes the new state to
                // a_2.setSystemBarsVisible.
                if (activity.toolbar.visibility == View.VISIBLE) {
                    a_2.setSystemBarsVisible(activity, false)
                    activity.toolbar.visibility = View.INVISIBLE
                } else {
                    a_2.setSystemBarsVisible(activity, true)
                    activity.toolbar.visibility = View.VISIBLE
                }
            }
            1 -> {
                val activity = target as MobilistenImageViewerActivity
                val b = activity.binding
                val toolbar: View = b.toolbar as Toolbar
                // Visibility 0 is View.VISIBLE, so this is the same toggle as branch 0, except
                // that the footer is hidden or shown along with the toolbar.
                if (toolbar.visibility == 0) {
                    a_2.setSystemBarsVisible(activity, false)
                    val bb = activity.binding
                    (bb.footer as View).visibility = View.INVISIBLE
                    toolbar.visibility = View.INVISIBLE
                } else {
                    a_2.setSystemBarsVisible(activity, true)
                    val bb = activity.binding
                    (bb.footer as View).visibility = View.VISIBLE
                    toolbar.visibility = View.VISIBLE
                }
            }
            2 -> {
                val fragment = target as ChatFragment
                // The handler runs as a coroutine in the fragment's lifecycleScope, so onReceive
                // returns before it finishes and the work is cancelled with that scope.
                fragment.lifecycleScope.launch {
                    fragment.handleChatBroadcast(intent)
                }
            }
            3 -> {
                val gate = target as StatusSource
                // kind selects the action family: 0 is charging, 1 is battery level and anything
                // else is storage. The connected or okay action maps to setState(true), the
                // disconnected or low action maps to setState(false), and other actions are logged
                // but change nothing.
                when (gate.kind) {
                    0 -> {
                        // A missing action ends handling before anything is logged, the same as in
                        // the two checks below.
                        val action = intent!!.action ?: return
                        WorkLogger.get().debug(ChargingLog.TAG, "Received ${action}")
                        when (action) {
                            "android.intent.action.ACTION_POWER_CONNECTED",
                            "android.os.action.CHARGING" -> gate.setState(true)
                            "android.intent.action.ACTION_POWER_DISCONNECTED",
                            "android.os.action.DISCHARGING" -> gate.setState(false)
                        }
                    }
                    1 -> {
                        if (intent!!.action == null) return
                        WorkLogger.get().debug(BatteryLevelLog.TAG, "Received ${intent.action}")
                        when (intent.action) {
                            "android.intent.action.BATTERY_LOW" -> gate.setState(false)
                            "android.intent.action.BATTERY_OKAY" -> gate.setState(true)
                        }
                    }
                    else -> {
                        if (intent!!.action == null) return
                        WorkLogger.get().debug(StorageLevelLog.TAG, "Received ${intent.action}")
                        when (intent.action) {
                            "android.intent.action.DEVICE_STORAGE_OK" -> gate.setState(true)
                            "android.intent.action.DEVICE_STORAGE_LOW" -> gate.setState(false)
                        }
                    }
                }
            }
            4 -> (target as Presenter).refresh()
            5 -> {
                // Without a message extra, message becomes the empty string, which equals none of
                // the keywords below, so nothing happens.
                val message = if (intent!!.hasExtra("message"))
                    intent.getStringExtra("message") else ""
                val fragment = target as ConversationFragment
                // Cases are tested in order and only the first match runs. refreshchat, sync_conv
                // and appstatus all reload the list and then recompute the empty state.
                when {
                    message != null && (
                        message.equals("refreshchat", ignoreCase = true)
                            || message.equals("sync_conv", ignoreCase = true)
                            || message.equals("appstatus", ignoreCase = true)) -> {
                        fragment.reloadConversations()
                        fragment.updateEmptyState()
                    }
                    message!!.equals("closeui", ignoreCase = true) -> {
                        if (fragment.activity != null) fragment.activity!!.finish()
                    }
                    message.equals("endchattimer", ignoreCase = true) -> {
                        // A chat id with no entry in activeJobs is harmless: the lookup yields
                        // null, cancel is skipped, remove changes nothing and the list still
                        // reloads.
                        val chid = intent.getStringExtra("chid")
                        val timer: CountDownTimer? = fragment.activeJobs[chid]
                        timer?.cancel()
                        fragment.activeJobs.remove(chid)
                        fragment.reloadConversations()
                    }
                    message.equals("chattimerstart", ignoreCase = true) -> {
                        val model = fragment.viewModel
                        // ChatTimerSync.start runs on the IO dispatcher in the view model's scope,
                        // off the thread that delivers the broadcast.
                        model.viewModelScope.launch(Dispatchers.IO) {
                            ChatTimerSync.start(model)
                        }
                    }
                    message.equals("wmsconnect", ignoreCase = true) -> fragment.updateEmptyState()
                    message.equals("networkstatus", ignoreCase = true) -> fragment.updateEmptyState()
                }
            }
            6 -> {
                (target as LocationFragment).adapter?.let {
                    // The adapter gets the shared AppSession.locationSuggestions and is redrawn in
                    // full. When the adapter is null, nothing happens.
                    it.locations = AppSession.locationSuggestions
                    it.notifyDataSetChanged()
                }
            }
            7 -> if ("close action" == intent!!.action) (target as WebViewActivity).finish()
            8 -> {
                if (intent != null) {
                    val action = intent.action
                    // Airplane mode is forwarded only when a state extra is present. The boolean
                    // becomes arg1, as 1 or 0, of message 10 posted to the target's handler.
                    if ("android.intent.action.AIRPLANE_MODE" == action) {
                        if (intent.hasExtra("state")) {
                            val on = intent.getBooleanExtra("state", false)
                            val host = target as ConnectivityTarget
                            host.handler.sendMessage(
                                host.handler.obtainMessage(10, if (on) 1 else 0, 0)
                            )
                        }
                    } else if ("android.net.conn.CONNECTIVITY_CHANGE" == action) {
                        // The active network info is read when the broadcast arrives and may be
                        // null with no active network. It is sent as obj of message 9, so
                        // processing happens on the handler's thread.
                        val info = (context.getSystemService("connectivity") as ConnectivityManager)
                            .activeNetworkInfo
                        val host = target as ConnectivityTarget
                        host.handler.sendMessage(host.handler.obtainMessage(9, info))
                    }
                }
            }
            9 -> {
                // The holder's executor runs a ReceiverTask, so onReceive returns without doing
                // that work inline.
                val executor = (target as ExecutorHolder).executor as Executor
                executor.execute(ReceiverTask(target as ExecutorHolder, context, 25))
            }
            else -> {
                // Any type outside 0 to 9 lands here and casts target to an activity. appstatus
                // refreshes its menu and refreshchat updates the unread title. Other messages, a
                // missing message and a null intent are ignored.
                val message = intent?.getStringExtra("message")
                if (message != null) {
                    val activity = target as SalesIQActivity
                    if (message.equals("appstatus", ignoreCase = true)) {
                        activity.refreshMenu()
                    } else if (message.equals("refreshchat", ignoreCase = true)) {
                        activity.updateUnreadTitle()
                    }
                }
            }
        }
    }
}
