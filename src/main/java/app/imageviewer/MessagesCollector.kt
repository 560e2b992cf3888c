/*
 * Pushes each new image list into the pager adapter. It notifies the pager observer while holding
 * the adapter's lock, then the adapter's observable, and finally calls keepShownImage with the
 * activity and the new list.
 */
package app.imageviewer

import android.database.DataSetObserver
import com.zoho.livechat.android.models.ChatImage
import com.zoho.livechat.android.modules.messages.ui.activities.MobilistenImageViewerActivity

class MessagesCollector(val activity: MobilistenImageViewerActivity) : suspend (List<ChatImage>) -> Unit {

    override suspend fun invoke(messagesList: List<ChatImage>) {
        val adapter = activity.adapter
        adapter.messages = messagesList
        // Tell the pager that its data set changed
        synchronized(adapter) {
            val observer: DataSetObserver? = adapter.viewPagerObserver
            if (observer != null) {
                observer.onChanged()
            }
        }
        adapter.observable.notifyChanged()
        MobilistenImageViewerActivity.keepShownImage(activity, messagesList)
    }
}
