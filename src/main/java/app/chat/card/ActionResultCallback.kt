package app.chat.card

import android.os.Handler
import android.os.Looper
import app.ui.actions.CustomAction
import app.ui.actions.CustomActionRecord
import device.TimeUtils
import livechat.common.PendingItems

/**
 * The host app's answer to a custom action tapped on a card ([kind] is the card's kind of action).
 * The chat's record of the action takes the answer; a failed action is forgotten, so the visitor
 * can tap it again. The card's buttons are then refreshed.
 */
class ActionResultCallback(
    @JvmField val listener: CustomActionClickListener,
    @JvmField val action: CustomAction,
    @JvmField val kind: Int
) {
    fun onComplete(success: Boolean, response: String?) {
        val chatId = listener.holder.chat?.id
        @Suppress("UNCHECKED_CAST")
        val items = PendingItems.items as MutableList<java.util.Hashtable<String, CustomActionRecord>>
        synchronized(items) {
            val iterator = items.iterator()
            while (iterator.hasNext()) {
                val record = iterator.next()[chatId] ?: continue
                if (record.key == action.key && record.type == action.type && record.value == action.value && record.group == action.group) {
                    record.status = if (success) "success" else "failure"
                    record.response = response
                    record.completedTime = TimeUtils.now()
                    if (!success) iterator.remove()
                }
            }
        }
        Handler(Looper.getMainLooper()).post { MessageListAdapter.notifyAdapter(listener.holder.adapter) }
    }
}
