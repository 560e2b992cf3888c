package helpers

import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.Toast
import androidx.annotation.StringRes
import com.google.android.material.snackbar.Snackbar
import com.zoho.livechat.android.provider.MobilistenInitProvider

import chat.provider.ConversationSync

import com.zoho.salesiqembed.Tab

/** SDK helpers the screens share. */
object AppHelper {
    /** The tabs the list activity shows, in pager order. */
    @JvmStatic
    fun tabs(): List<Tab> = listOf(Tab.Conversations)

    /** The host app's package name. */
    @JvmStatic
    /** Whether the system photo picker is there (Android 13 on). */
    fun isPhotoPickerAvailable(): Boolean = android.os.Build.VERSION.SDK_INT >= 33

    @JvmStatic
    fun getPackageName(): String = MobilistenInitProvider.application!!.packageName

    /** A short toast with a string resource, shown over whatever screen is open, from any thread. */
    @JvmStatic
    fun showToast(resId: Int) {
        val context = MobilistenInitProvider.getApplication() ?: return
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, resId, Toast.LENGTH_SHORT).show()
        } else {
            Handler(Looper.getMainLooper()).post { Toast.makeText(context, resId, Toast.LENGTH_SHORT).show() }
        }
    }

    /**
     * A queue push (module chat_queue): the chat takes its place in the queue, the time it joined
     * the queue and whether the queue banner shows; the chat is stored again.
     */
    @JvmStatic
    fun handleQueueData(data: java.util.Hashtable<*, *>, chid: String?) {
        val chat = com.zoho.livechat.android.utils.LiveChatUtil.getChat(chid) ?: return
        val position = IntUtils.parseInt(data["current_position"])
        chat.queuePosition = position
        chat.isShowQueue = position > 0
        if (chat.queueStartTime == 0L) {
            chat.queueStartTime = device.TimeUtils.currentTime()
        }
        @Suppress("UNCHECKED_CAST")
        chat.queueData = data as java.util.Hashtable<String, Any>
        ConversationSync.syncConversation(chat)
    }

    /** Shows text as a toast (length 0 short, 1 long), from any thread. */
    @JvmStatic
    fun showMessage(length: Int, text: String?) {
        val context = MobilistenInitProvider.application ?: return
        Handler(Looper.getMainLooper()).post { Toast.makeText(context, text, length).show() }
    }

    /** Shows a short message at the bottom of the screen, above the anchor view. */
    @JvmStatic
    fun showMessage(rootView: View, anchor: View?, @StringRes message: Int) {
        Snackbar.make(rootView, message, Snackbar.LENGTH_LONG).setAnchorView(anchor).show()
    }

    /** Shows a failed call's message to the visitor; no message, nothing is shown. */
    @JvmStatic
    fun handleError(message: String?) {
        if (message.isNullOrBlank()) return
        showMessage(Toast.LENGTH_SHORT, message)
    }
}
