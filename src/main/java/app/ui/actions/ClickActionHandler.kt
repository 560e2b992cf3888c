/*
 * Supplies one View.OnClickListener for many screens: type selects a branch in onClick, and that
 * branch casts target to the class it needs, so the constructor pair must match. Some branches are
 * simple, such as back navigation, sheet cancelling, picker-mode and password-visibility toggles,
 * opening a URI and collapsing a toolbar. Others capture a screenshot and add a full-screen
 * preview to the window manager, submit chat feedback, or open an articles fragment. Feedback
 * submission saves a local message, broadcasts a refresh and may start a network update. The
 * screenshot branch builds a type 3 handler for the preview's close button, and both branches
 * report back through ApplicationManager.setCaptureActive.
 */
package app.ui.actions

import android.app.Activity
import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Message
import android.text.SpannableString
import android.text.method.PasswordTransformationMethod
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.view.ActionMode
import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.Toolbar
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import chat.provider.AppKeyStore
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.datepicker.j_2
import com.google.gson.JsonObject
import com.simpfy.R
import com.zoho.livechat.android.ViewBotCardImageActivity
import com.zoho.livechat.android.provider.MobilistenInitProvider
import com.zoho.livechat.android.utils.LiveChatUtil
import com.zoho.salesiqembed.ZohoSalesIQ
import chat.messages.info.MessageHelper
import app.imageviewer.ClickDispatcher
import app.chat.card.PasswordInputCard
import app.net.ArticleListFragment
import app.net.ArticlesFragment
import app.net.ArticlesHost
import conversation.LocationFragment
import app.network.ExtrasSerializer
import alerts.ButtonPanelController
import articles.ArticleCallback
import capture.ApplicationManager
import chatui.ChatActionListener
import device.DeviceInfo
import device.TimeUtils
import formatting.MessageFormatter
import maps.BitmapDescriptorWrapper
import requests.FeedbackUpdateThread
import scopes.AppScopes
import screenshot.ScreenshotHolder
import sheet.SheetDialog
import support.GsonUtil
import utils.CustomTypefaceSpan
import utils.ScreenshotHelper
import theme.ColorUtils as ThemeColors
import network.NetworkUtils
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import com.zoho.livechat.android.modules.messages.domain.entities.Message as ChatMessage
import com.zoho.livechat.android.modules.messages.domain.entities.Message.Attachment

/** Click listener whose action is selected by [type] and applied to [target]. */
class ClickActionHandler(val target: Any, val type: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        when (type) {
            0 -> (target as ViewBotCardImageActivity).onBackPressed()
            1 -> {
                val sheet = target as SheetDialog
                // A click cancels the sheet only when it is cancelable, showing and allowed to
                // close on outside touch. The windowCloseOnTouchOutside theme attribute is read
                // once, defaulting to true, and cached behind closeOnTouchOutsideResolved so later
                // clicks skip the style lookup.
                if (sheet.cancelable) {
                    if (sheet.isShowing) {
                        if (!sheet.closeOnTouchOutsideResolved) {
                            val style = sheet.context.obtainStyledAttributes(
                                intArrayOf(android.R.attr.windowCloseOnTouchOutside)
                            )
                            sheet.closeOnTouchOutside = style.getBoolean(0, true)
                            style.recycle()
                            sheet.closeOnTouchOutsideResolved = true
                        }
                        if (sheet.closeOnTouchOutside) sheet.cancel()
                    }
                }
            }
            2 -> {
                val picker = target as j_2
                // Swaps between 1 and 2. Any other value of mode leaves the picker unchanged.
                when (picker.mode) {
                    2 -> picker.setMode(1)
                    1 -> picker.setMode(2)
                }
            }
            // Removes the preview view that branch 4 added, which is passed here as target,
            // without waiting. It then calls setCaptureActive(true), as branch 4 does when no
            // screenshot comes back.
            3 -> {
                (ApplicationManager.activity.getSystemService("window") as WindowManager)
                    .removeViewImmediate(target as View)
                ApplicationManager.setCaptureActive(true)
            }
            // Any exception during capture or preview setup is logged and clears
            // ScreenshotHolder.file, so no file from the failed attempt stays in the holder.
            4 -> try {
                val activity = ApplicationManager.activity
                if (activity != null) {
                    val decor = activity.window.decorView.rootView
                    val visible = Rect()
                    decor.getWindowVisibleDisplayFrame(visible)
                    // The capture height is capped by both the visible display frame and the decor
                    // height minus the navigation bar. For example, a visible bottom of 1800,
                    // measured height of 2000 and nav bar of 120 give min(1800, 1880) = 1800.
                    val bottom = Math.min(
                        visible.bottom,
                        decor.measuredHeight - DeviceInfo.getNavigationBarHeight()
                    )
                    val rootView = ApplicationManager.activity.window.decorView.rootView
                    val shot = ScreenshotHelper.takeScreenshot(rootView, bottom)
                    ApplicationManager.showCaptureOverlay(ApplicationManager.activity)
                    // A null or empty file counts as failure: no preview is shown and capture is
                    // set active again.
                    if (shot != null && shot.length() > 0L) {
                        ScreenshotHolder.file = shot
                        val preview = (ApplicationManager.activity
                            .getSystemService("layout_inflater") as LayoutInflater)
                            .inflate(R.layout.siq_image_preview, null)
                        val image = preview.findViewById<ImageView>(R.id.siq_imagepreview)
                        val close = preview.findViewById<ImageView>(R.id.siq_imgpreview_back)
                        val titleView = preview.findViewById<TextView>(R.id.siq_imgpreview_title)
                        val typeface = DeviceInfo.getFonts().titleFont
                        val titleSpan = CustomTypefaceSpan(typeface)
                        val title = SpannableString(
                            titleView.context.getString(R.string.livechat_messages_sharescreenshot)
                        )
                        title.setSpan(titleSpan, 0, title.length, 33)
                        titleView.text = title
                        // Colors and the send icon are resolved through a theme wrapper built on
                        // target, so this branch needs target to be an Activity.
                        val themed = ContextThemeWrapper(
                            target as Activity,
                            ZohoSalesIQ.getStyleForCurrentThemeMode()
                        )
                        val send = preview.findViewById<FrameLayout>(
                            R.id.siq_imagepreview_send_layout
                        )
                        send.background = ThemeColors.createBackground(
                            ThemeColors.getColor(themed, R.attr.siq_chat_screenshot_preview_icon_background_color)
                        )
                        (preview.findViewById<ImageView>(R.id.siq_imagepreview_send_icon))
                            .setImageDrawable(ThemeColors.getTintedDrawable(themed, R.drawable.salesiq_vector_send, -1))
                        image.setImageDrawable(Drawable.createFromPath(shot.absolutePath))
                        // Width and height of -1 are MATCH_PARENT, so the preview fills the window
                        // it is added to.
                        val params = WindowManager.LayoutParams()
                        params.height = -1
                        params.width = -1
                        params.type = 2
                        params.flags = 296
                        (ApplicationManager.activity.getSystemService("window") as WindowManager)
                            .addView(preview, params)
                        // The back button gets a type 3 handler holding this preview, which
                        // removes it again. Send is handled by ClickDispatcher.
                        close.setOnClickListener(ClickActionHandler(preview, 3))
                        send.setOnClickListener(ClickDispatcher(preview, 2))
                    } else {
                        ApplicationManager.setCaptureActive(true)
                    }
                }
            } catch (e: Exception) {
                Log.e("Mobilisten", e.localizedMessage, e)
                ScreenshotHolder.file = null
            }
            5 -> {
                val listener = target as ChatActionListener
                // Without a network, nothing is saved or sent and the dialog stays open. Only a
                // no-internet toast appears.
                if (NetworkUtils.isNetworkAvailable()) {
                    LiveChatUtil.hideKeyboard(listener.feedbackInput)
                    val comment = listener.feedbackInput.text.toString().trim()
                    // The feedback response toast appears only when the trimmed comment is
                    // non-empty, so a rating-only submission skips it.
                    if (comment.isNotEmpty()) {
                        ChatActionListener.showToast(
                            listener.feedbackInput.context,
                            LiveChatUtil.getFeedbackResponse(listener.chat, listener.rootView.context)
                        )
                    }
                    // Maps selectedRating 1, 2 and 3 to the text given to the update request. Any
                    // other value gives an empty string.
                    val rating = when (listener.selectedRating) {
                        1 -> "sad"
                        2 -> "neutral"
                        3 -> "happy"
                        else -> ""
                    }
                    val chid = listener.chat.chid
                    // runBlocking holds the click thread until the chat's last message is fetched.
                    // Its sender fields are used, falling back to the chat's attender id and name
                    // when there is no message.
                    val fetched: ChatMessage? = runBlocking {
                        MessageHelper.getLastMessage(chid)
                    }
                    var sender: String?
                    var senderName: String?
                    if (fetched != null) {
                        sender = fetched.sender
                        senderName = fetched.senderName
                    } else {
                        sender = listener.chat.attenderid
                        senderName = listener.chat.attenderName
                    }
                    // A blank sender name is still replaced with the attender name, while sender
                    // keeps the value from the last message.
                    if (senderName == null || senderName.isEmpty()) senderName = listener.chat.attenderName

                    // The message text is the formatted, HTML-unescaped sender name. The rating
                    // and comment travel in the attachment built below.
                    val ratingText = MessageFormatter.getInstance().format(
                        LiveChatUtil.unescapeHtml(senderName), null, true
                    )
                    val message = MessageHelper.createMessage(
                        listener.chat,
                        ratingText.toString(),
                        TimeUtils.currentTime(),
                        sender,
                        senderName,
                        "",
                        ChatMessage.Type.Feedback,
                        ChatMessage.Status.Sent
                    )
                    // The rating and comment become an Attachment through Gson with
                    // ExtrasSerializer's configuration. The attachment is stamped with the
                    // message's client time, attached, and saved in the background scope. If
                    // createMessage returns null, nothing is saved.
                    val extras = JsonObject()
                    extras.addProperty("rating", listener.selectedRating)
                    extras.addProperty("ratingmessage", comment)
                    if (message != null) {
                        val attachment = GsonUtil.fromJson(
                            ExtrasSerializer.gson, extras, Attachment::class.java
                        ) as Attachment
                        attachment.feedbackTime = message.clientTime
                        val enriched = ChatMessage.addAttachment(message, attachment)
                        AppScopes.background.launch {
                            MessageHelper.saveMessage(enriched)
                        }
                    }
                    // Carries the refreshchat message that BroadcastActionReceiver's conversation
                    // and activity branches react to, along with this chat's id.
                    val refresh = Intent("receivelivechat")
                    refresh.putExtra("message", "refreshchat")
                    refresh.putExtra("chid", listener.chat.chid)
                    val app = MobilistenInitProvider.a_4
                    LocalBroadcastManager.getInstance(AppKeyStore.application()).sendBroadcast(refresh)
                    // The network update starts only when the selected rating differs from the one
                    // already submitted. A new comment with an unchanged rating is saved locally
                    // but sends no request.
                    if (listener.submittedRating != listener.selectedRating) {
                        val request = FeedbackUpdateThread()
                        request.chatId = listener.chat.chid
                        request.visitorId = listener.chat.visitorid
                        request.comment = comment
                        request.rating = rating
                        request.start()
                    }
                    listener.dialog.dismiss()
                } else {
                    ChatActionListener.showToast(
                        listener.feedbackInput.context,
                        listener.feedbackInput.context.getString(R.string.livechat_common_nointernet)
                    )
                }
            }
            6 -> {
                val adapter = target as ButtonPanelController
                var msg: Message? = null
                val positive = adapter.positiveMessage
                val negative = adapter.negativeMessage
                // Buttons are matched by identity. Each stored Message is copied with
                // Message.obtain so the template stays reusable after sending. Whatever was
                // clicked, a message carrying the dialog is then posted to adapter.handler.
                if (v === adapter.positiveButton && positive != null) {
                    msg = Message.obtain(positive)
                } else if (v === adapter.negativeButton && negative != null) {
                    msg = Message.obtain(negative)
                } else if (v === adapter.neutralButton) {
                    val neutral = adapter.neutralMessage
                    if (neutral != null) msg = Message.obtain(neutral)
                }
                msg?.sendToTarget()
                val dismiss = adapter.handler.obtainMessage(1, adapter.dialog)
                dismiss.sendToTarget()
            }
            7 -> {
                val holder = target as PasswordInputCard
                // A null transformation means the text is shown in clear, so the click masks it
                // and shows the visibility icon. Otherwise it unmasks the text and shows the
                // visibility-off icon. Either way, the cursor is put back at the end of the text.
                if (holder.passwordInput.transformationMethod == null) {
                    holder.passwordInput.transformationMethod =
                        PasswordTransformationMethod.getInstance()
                    holder.passwordInput.setSelection(holder.passwordInput.text.length)
                    holder.visibilityIcon.setImageDrawable(
                        holder.visibilityIcon.context.resources.getDrawable(R.drawable.salesiq_visibility)
                    )
                    holder.visibilityIcon.setColorFilter(
                        ThemeColors.getColor(holder.visibilityIcon.context,
                            R.attr.siq_chat_password_visibility_iconcolor),
                        PorterDuff.Mode.SRC_ATOP
                    )
                } else {
                    holder.passwordInput.transformationMethod = null
                    holder.passwordInput.setSelection(holder.passwordInput.text.length)
                    holder.visibilityIcon.setImageDrawable(
                        holder.visibilityIcon.context.resources.getDrawable(R.drawable.salesiq_visibility_off)
                    )
                    holder.visibilityIcon.setColorFilter(
                        ThemeColors.getColor(holder.visibilityIcon.context,
                            R.attr.siq_chat_password_visibility_iconcolor),
                        PorterDuff.Mode.SRC_ATOP
                    )
                }
            }
            // Here target is a URI string, handled with the clicked view's context.
            8 -> LiveChatUtil.handleUri(v.context, target as String)
            9 -> {
                val fragment = target as ArticleListFragment
                // activity!! requires an attached fragment. The ArticlesFragment is added into
                // siq_articles_framelayout and pushed on the back stack, so Back removes it.
                // commitAllowingStateLoss lets the commit go through even after state was saved.
                val manager = fragment.activity!!.supportFragmentManager
                val articles = ArticlesFragment()
                articles.listener = ArticleCallback(this, 21)
                val tx = manager.beginTransaction()
                tx.add(R.id.siq_articles_framelayout, articles, null)
                tx.addToBackStack(null)
                tx.commitAllowingStateLoss()
            }
            10 -> {
                val fragment = target as LocationFragment
                // The camera target is the first non-null of picked, searched, current and default
                // location. The default is used only when the other three are null.
                var region: LatLng? = fragment.pickedLocation
                if (region == null) {
                    region = fragment.searchedLocation
                    if (region == null) {
                        region = fragment.currentLocation
                        if (region == null) region = fragment.defaultLocation
                    }
                }
                fragment.moveCamera(region, null)
            }
            11 -> {
                val fragment = target as ArticlesHost
                val manager = fragment.activity!!.supportFragmentManager
                val articles = ArticlesFragment()
                // Same transaction as branch 9, except that the listener is a
                // BitmapDescriptorWrapper built with code 1.
                articles.listener = BitmapDescriptorWrapper(this, 1)
                val tx = manager.beginTransaction()
                tx.add(R.id.siq_articles_framelayout, articles, null)
                tx.addToBackStack(null)
                tx.commitAllowingStateLoss()
            }
            12 -> (target as ActionMode).finish()
            else -> {
                // Any type outside 0 to 12 treats target as a Toolbar and collapses its expanded
                // action view.
                val toolbar = target as Toolbar
                toolbar.collapseActionView()
            }
        }
    }
}
