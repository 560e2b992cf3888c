package launcher

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import chat.provider.ConversationSync
import com.simpfy.R
import com.zoho.livechat.android.ZohoLiveChat
import com.zoho.livechat.android.modules.common.ui.activities.SalesIQActivity
import com.zoho.salesiqembed.ZohoSalesIQ
import dimens.DimenUtils
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import scopes.AppScopes

/**
 * The SDK's own launcher: a floating chat button on the host activity in the foreground while
 * [LauncherState.visibility] is true and the host draws no launcher of its own. A tap opens the
 * chat; held for [LauncherState.minimumPressDuration] it can be dragged, and with drag-to-dismiss
 * on, letting it go with its centre past the bottom edge dismisses it.
 */
object LauncherButton {
    private var activity: Activity? = null
    private var button: Button? = null
    private var watching: Job? = null

    /** The activity came to the foreground (ApplicationManager); the SDK's own screens get no launcher. */
    @JvmStatic
    fun attach(activity: Activity) {
        if (activity.javaClass.name.startsWith(ZohoLiveChat::class.java.`package`!!.name)) {
            return
        }
        this.activity = activity
        if (watching == null) {
            watching = AppScopes.main.launch {
                LauncherState.visibility.combine(LauncherState.customLauncher) { visible, custom -> visible && !custom }
                    .collect { update(it) }
            }
        }
        update(LauncherState.visibility.value && !LauncherState.customLauncherEnabled)
    }

    @JvmStatic
    fun detach(activity: Activity) {
        if (this.activity === activity) {
            update(false)
            this.activity = null
        }
    }

    private fun update(show: Boolean) {
        val host = activity ?: return
        val shown = button
        if (!show || shown != null) {
            if (!show && shown != null) {
                (shown.parent as? FrameLayout)?.removeView(shown)
                button = null
            }
            return
        }
        val content = host.findViewById<FrameLayout>(android.R.id.content) ?: return
        val size = DimenUtils.dpToPx(56)
        val view = Button(host)
        view.setText(R.string.siq_launcher)
        view.setTextColor(0xFFFFFFFF.toInt())
        view.background = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(ContextCompat.getColor(host, R.color.siq_accent))
        }
        view.setOnClickListener { openChat(host) }
        view.setOnTouchListener(DragListener())
        content.addView(view, FrameLayout.LayoutParams(size, size, Gravity.BOTTOM or Gravity.END).apply {
            setMargins(0, 0, DimenUtils.dpToPx(16), DimenUtils.dpToPx(16))
        })
        button = view
    }

    /** Opens the visitor's newest chat that has not ended as the SDK's open call does; with none, the conversations. */
    private fun openChat(host: Activity) {
        val chat = ConversationSync.getChats(null).firstOrNull { it.status != 3 && it.status != 4 }
        if (chat != null) {
            ZohoSalesIQ.Chat.open(chat.chid)
        } else {
            host.startActivity(Intent(host, SalesIQActivity::class.java))
        }
    }

    /** A press shorter than the minimum duration is a tap; a longer one drags the button. */
    private class DragListener : View.OnTouchListener {
        private var startX = 0f
        private var startY = 0f
        private var dragging = false

        override fun onTouch(view: View, event: MotionEvent): Boolean {
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    startX = event.rawX - view.translationX
                    startY = event.rawY - view.translationY
                    dragging = false
                }
                MotionEvent.ACTION_MOVE -> {
                    if (!dragging && event.eventTime - event.downTime >= LauncherState.minimumPressDuration) {
                        dragging = true
                    }
                    if (dragging) {
                        view.translationX = event.rawX - startX
                        view.translationY = event.rawY - startY
                    }
                }
                MotionEvent.ACTION_UP -> {
                    val parent = view.parent as View
                    if (!dragging) {
                        view.performClick()
                    } else if (LauncherState.dragToDismissEnabled && view.y + view.height / 2 > parent.height) {
                        LauncherState.dismiss()
                    }
                    dragging = false
                }
            }
            return true
        }
    }
}
