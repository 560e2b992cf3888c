/*
 * Handles clicks from several chat views with one listener. eventType picks a branch, and that
 * branch casts owner, state and extra to the types it needs, so a mismatched combination fails
 * with ClassCastException only when the view is clicked. The branches select a message operation,
 * close the feedback dialog, pick a department, open an article, follow an image-card link, or
 * send a slider answer.
 */
package app.messageactions

import android.app.Dialog
import android.content.Intent
import android.text.TextUtils
import android.view.View
import app.chat.card.ArticleViewHolder as ArticleCardViewHolder
import app.chat.card.ImageCardViewHolder
import app.chat.card.SliderCardHolder
import app.dialog.DepartmentDialog
import app.dialog.FunctionDispatcher
import app.network.ExtrasSerializer
import app.triggers.PreferenceHelper
import app.chat.ui.ChatFragment
import com.google.gson.JsonObject
import com.simpfy.R
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.core.domain.entities.Channel
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.ui.activities.ArticlesActivity
import com.zoho.livechat.android.utils.LiveChatUtil
import helpers.AppHelper
import dispatchers.AppScope
import device.DeviceInfo
import feedback.FeedbackHolder
import jsonutils.JsonValueUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import livechat.widgets.DepartmentAdapter
import livechat.widgets.DepartmentViewHolder
import chat.messages.info.ChatMessageSearchContinuation
import preferencekeys.ConfigKeys
import dimens.DimenUtils
import java.text.NumberFormat
import java.util.Locale

/** Click listener shared by several views; [eventType] selects which handler runs. */
class ActionClickListener(
    private val owner: Any?,
    private val state: Any?,
    private val extra: Any?,
    private val eventType: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        // The casts set the argument contract for each branch: for example, eventType 0 expects
        // (MessageOptionsFragment, MessageOperationAdapter, OperationViewHolder) and eventType 4
        // expects (Link, ImageCardViewHolder, String?).
        when (eventType) {
            0 -> {
                val fragment = owner as MessageOptionsFragment
                val adapter = state as MessageOperationAdapter
                val holder = extra as OperationViewHolder
                // The position is read at click time, so the operation follows the row's current
                // place in adapter.items.
                val operation = adapter.items[holder.bindingAdapterPosition]
                // The template is copied with the fragment's message, so the handler receives the
                // message the options were opened for.
                fragment.onOperationSelected(operation.copy(message = fragment.message))
                if (fragment.isAdded) {
                    fragment.dismissNow()
                }
            }
            1 -> {
                val holder = owner as FeedbackHolder
                // Comparing with true makes a null preference count as false.
                val showFeedbackAfterSkip =
                    true == PreferenceHelper.getPreference(ConfigKeys.ShowFeedbackAfterSkip, false)
                val input = holder.inputField
                // Both paths end by dismissing the Dialog passed as extra. With the preference on,
                // the keyboard hides only when checkInput returns true, and no feedback task
                // starts.
                if (showFeedbackAfterSkip) {
                    if (holder.checkInput()) {
                        LiveChatUtil.hideKeyboard(input)
                    }
                } else {
                    LiveChatUtil.hideKeyboard(input)
                    // The chat id and the Feedback type go into a ChatMessageSearchContinuation,
                    // which is cast to a suspend block and launched on AppScope.scope, so the
                    // click returns without waiting for it.
                    val chatId = (state as SalesIQChat).chid
                    val type = Message.Type.Feedback
                    @Suppress("UNCHECKED_CAST")
                    val feedbackTask = ChatMessageSearchContinuation(chatId, type, null)
                        as suspend CoroutineScope.() -> Unit
                    AppScope.scope.launch(block = feedbackTask)
                }
                (extra as Dialog).dismiss()
            }
            2 -> {
                val adapter = owner as DepartmentAdapter
                // Nothing happens when the adapter has no callback. Otherwise the row's progress
                // view is shown before the department goes to the dialog, together with a
                // FunctionDispatcher built with id 0.
                adapter.callback?.let {
                    (state as DepartmentViewHolder).progress.visibility = View.VISIBLE
                    val dialog = it.target as DepartmentDialog
                    dialog.onDepartmentSelected(extra as Channel.Department, FunctionDispatcher(dialog, 0))
                }
            }
            3 -> {
                val holder = owner as ArticleCardViewHolder
                val intent = Intent(holder.itemView.context, ArticlesActivity::class.java)
                // An article id takes precedence over the url in extra. When the id is null and
                // the url is empty, the activity still starts, with neither extra.
                val articleId = state as String?
                if (articleId != null) {
                    intent.putExtra("article_id", articleId)
                } else {
                    val url = JsonValueUtils.getString((extra as JsonObject).get("url"))
                    if (url.isNotEmpty()) {
                        intent.putExtra("article_url", url)
                    }
                }
                holder.itemView.context.startActivity(intent)
            }
            4 -> {
                val linkTarget = (owner as Message.Meta.DisplayCard.Link).target
                val url = extra as String?
                val context = (state as ImageCardViewHolder).itemView.context
                // Self-target links open through DimenUtils.openUrl only while DeviceInfo reports
                // a connection; otherwise a no-internet toast is shown. Every other target goes to
                // LiveChatUtil.handleUri.
                if (linkTarget == Message.Meta.DisplayCard.Link.Target.Self) {
                    if (DeviceInfo.isConnected()) {
                        DimenUtils.openUrl(context, url)
                    } else {
                        AppHelper.showToast(R.string.livechat_common_nointernet)
                    }
                } else {
                    LiveChatUtil.handleUri(context, url)
                }
            }
            else -> {
                val holder = owner as SliderCardHolder
                val options = SliderCardHolder.valuesOf(holder.message)
                // Nothing is sent unless the message yields options and a ChatFragment is passed
                // as state.
                if (options.isNotEmpty() && state != null) {
                    val chatFragment = state as ChatFragment
                    val sourceMessageType = extra as Message.Type?
                    var details: String? = null
                    var type: Message.Type = Message.Type.WidgetSlider
                    var text: String? = null
                    // A single slider sends the option at the thumb value as both text and
                    // details; for example, a value of 2.0 selects options[2].
                    if (sourceMessageType === Message.Type.WidgetSlider) {
                        text = options[holder.slider.value.toInt()]
                        details = text
                    } else {
                        // Thumb values become indices. With options ["100","200","300"] and thumbs
                        // at 0 and 2, text is "100 - 300" in the default locale and details is the
                        // JSON array ["100","300"]. Fewer than two thumbs leave text null, so
                        // nothing is sent.
                        val rangeValues = holder.rangeSlider.values
                        val indices = rangeValues.map { it.toInt() }
                        if (indices.size > 1) {
                            val resolvedOptions = SliderCardHolder.valuesOf(holder.message)
                            val fmt = NumberFormat.getInstance(Locale.getDefault())
                            text =
                                fmt.format(resolvedOptions[indices[0]].toInt()) + " - " +
                                    fmt.format(resolvedOptions[indices[1]].toInt())
                            // details is built from the option values shown in text.
                            details = ExtrasSerializer.gson.toJson(
                                indices.map { resolvedOptions[it] }
                            )
                        } else {
                            text = null
                            details = null
                        }
                        type = Message.Type.WidgetRangeSlider
                    }
                    if (text != null && !TextUtils.isEmpty(text)) {
                        chatFragment.sendRespondedMessage(text, type, details, null)
                    }
                }
            }
        }
    }
}
