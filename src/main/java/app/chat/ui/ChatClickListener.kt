/*
 * Routes clicks from many chat cards, rows and dialogs through one View.OnClickListener. The
 * constructor stores an untyped target, an untyped argument and a fixed actionId. onClick casts
 * target and argument to the types the matching branch expects and calls into them. No state is
 * kept between clicks apart from what the called holders, fragment and view model store. The
 * creator must pair each actionId with the types its branch casts to, or the first click throws
 * ClassCastException. Any id outside 0 to 20 falls through to dismissing a dialog.
 */
package app.chat.ui

import android.app.Dialog
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.net.Uri
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.chat.card.AudioMessageHolder
import app.chat.card.CardMessageHolder
import app.chat.card.DisplayCardHolder
import app.chat.card.DisplayCardViewHolder
import app.chat.card.DropdownAdapter
import app.chat.card.DropdownSubmitClickListener
import app.chat.card.ActionCardHolder
import app.chat.card.ArticleStatsHolder
import app.chat.card.ArticleViewHolder
import app.chat.card.ArticlesButtonHolder
import app.chat.card.BaseMessageHolder
import app.chat.card.FeedbackViewHolder
import app.chat.card.FileMessageViewHolder
import app.chat.card.FormCardHolder
import app.chat.card.InputCardHolder
import app.chat.card.InputCardViewHolder
import app.chat.card.LoadMoreViewHolder
import app.chat.card.SelectionCardHolder
import app.chat.card.SliderCardHolder
import app.chat.card.SuggestionCardHolder
import app.tasks2.SearchWatcher
import app.tasks2.TaskEditor
import app.tasks2.TaskInput
import com.simpfy.R
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.knowledgebase.domain.entities.SalesIQResource
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.ui.activities.ArticlesActivity
import com.zoho.livechat.android.ui.customviews.FlowLayout
import com.zoho.livechat.android.utils.LiveChatUtil
import device.DeviceInfo
import usecases.SyncParams
import selection.SelectionCallback
import dialogs.GdprDialogBuilder
import chatview.ChatViewHolder
import androidx.appcompat.app.AppCompatActivity as BaseActivity
import forms.ReplyData
import forms.ValueData
import app.mapview.lifecycle.ClickHandler as DialogClickListener
import theme.ColorUtils as ThemeColors
import theme.ColorUtils
import java.io.File
import java.io.UnsupportedEncodingException
import java.net.URLEncoder

/**
 * actionId is fixed at construction, so an instance always runs the same branch on every click.
 */
class ChatClickListener(
        val target: Any?,
        val argument: Any?,
        val actionId: Int
) : View.OnClickListener {

    /**
     * The clicked view is only read by branch 12, which builds its dialog from view.context, and
     * by the fallback, which passes it to dismissDialog.
     */
    override fun onClick(view: View) {
        when (actionId) {
            // Leaves the message-action state: the bubble loses its elevation, the chat height
            // percent goes back to 0 and the edit bar is shown again.
            0 -> {
                val vh = target as ChatViewHolder
                val chatFragment = argument as ChatFragment
                vh.bubbleView.elevation = 0f
                chatFragment.updateAdvertiseBadge()
                chatFragment.setChatHeightPercent(0f)
                vh.editBar.visibility = View.VISIBLE
                // When a message was being edited, its original content is put back in the input
                // and the cursor is placed after its last character.
                if (chatFragment.chatViewModel.currentEditMessage.value != null) {
                    val text = chatFragment.chatViewModel.originalMessageContent.value.toString()
                    chatFragment.chatViewHolder.editText.apply {
                        setText(text)
                        setSelection(length())
                    }
                }
                // The reset runs last, after the edit values above have been read.
                chatFragment.chatViewModel.resetMessageActionState()
            }
            1 -> {
                // A null window manager makes this a no-op; otherwise the argument view is removed
                // synchronously.
                val wm = target as WindowManager?
                wm?.removeViewImmediate(argument as View)
            }
            2 -> {
                val taskEditor = target as TaskEditor
                val taskInput = argument as TaskInput
                // A tap while neither field has focus only moves focus to the name field; a tap
                // while either field has focus submits the input.
                if (taskInput.nameField.hasFocus() || taskInput.detailField.hasFocus()) {
                    taskEditor.submit(taskInput)
                } else {
                    taskInput.nameField.requestFocus()
                }
            }
            3 -> {
                val vh = target as LoadMoreViewHolder
                // Clicks on a holder that is no longer bound to an adapter position are ignored.
                if (vh.bindingAdapterPosition != RecyclerView.NO_POSITION) {
                    val context = vh.rootView.context
                    // The loader is tinted with the theme accent colour and the label is made
                    // invisible, so the row shows progress in place of its text.
                    val colorAccent = ThemeColors.resolveColorOrDefault(context, R.attr.colorAccent, -1f)
                    vh.loader.indeterminateTintList = ColorStateList.valueOf(colorAccent)
                    vh.loadMoreText.visibility = View.INVISIBLE
                    // Nothing is requested when the holder has no message; otherwise that
                    // message's serverTime is passed as the sync time.
                    vh.message?.let { message ->
                        val fragment = argument as ChatFragment?
                        fragment?.let {
                            // Sync runs only when the chat has a visitor id or has status 7, and
                            // isClosed is true only for status 7. Both checks need a non-null
                            // chat, so checkNotNull does not throw here.
                            if (it.chat?.visitorid != null || it.chat?.status == 7) {
                                it.chatViewModel.syncMessagesTranscript(
                                    it.chat?.convID,
                                    it.chat?.visitorid,
                                    checkNotNull(it.chat).chid,
                                    it.chat?.rchatid,
                                    message.serverTime,
                                    isClosed = it.chat?.status == 7,
                                    syncType = SyncParams.LoadMore
                                )
                            }
                        }
                    }
                }
            }
            4 -> {
                // Delegates to the file holder with its current chat, message and status icon,
                // plus a MessageRebinder over the holder built with code 4.
                val vh = target as FileMessageViewHolder
                vh.runAction(
                    vh.currentChat,
                    vh.message,
                    vh.statusIcon,
                    argument as ChatFragment,
                    com.zoho.salesiqembed.MessageRebinder(vh, 4)
                )
            }
            5 -> {
                (target as FileMessageViewHolder).listener?.openFile(argument as File)
            }
            6 -> {
                // Same flow as branch 4 but for audio messages, with the rebinder built with code
                // 5.
                val vh = target as AudioMessageHolder
                vh.runAction(
                    vh.chat,
                    vh.message,
                    vh.statusIcon,
                    argument as ChatFragment,
                    com.zoho.salesiqembed.MessageRebinder(vh, 5)
                )
            }
            // The chat passed to the feedback dialog may be null.
            7 -> LiveChatUtil.showFeedbackDialog((target as FeedbackViewHolder).hostContext, argument as SalesIQChat?)
            8 -> {
                val vh = target as CardMessageHolder
                val location = vh.cardValue
                val url = StringBuilder()
                url.append("https://maps.google.com/maps?q=")
                try {
                    url.append(URLEncoder.encode(vh.message.content, "UTF-8"))
                } catch (e: UnsupportedEncodingException) {
                    LiveChatUtil.log(e)
                }
                url.append("@").append(location.latitude).append(",")
                url.append(location.longitude)
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url.toString()))
                val container = argument as ConstraintLayout
                // The intent is started only when some activity resolves it, so a device without a
                // handler does nothing and no ActivityNotFoundException is thrown.
                if (intent.resolveActivity(container.context.packageManager) != null)
                    container.context.startActivity(intent)
            }
            9 -> {
                val vh = target as DisplayCardHolder
                vh.presenter.onActionClick(argument as Message)
            }
            10 -> {
                val vh = target as ArticleViewHolder
                val mContext = vh.itemView.context
                val articlesIntent = Intent(mContext, ArticlesActivity::class.java)
                val article = argument as Message.Meta.DisplayCard.Articles.NewObject.Article
                // The article id wins over the URL. When both are null, the activity starts with
                // neither extra.
                if (article.id != null) {
                    articlesIntent.putExtra("article_id", article.id)
                } else if (article.url != null) {
                    articlesIntent.putExtra("article_url", article.url)
                }
                vh.itemView.context.startActivity(articlesIntent)
            }
            11 -> (target as ArticlesButtonHolder).actionListener.onActionClick(argument as Message)
            12 -> {
                // Builds and shows a searchable dropdown dialog for the input card. Previous
                // selections are cleared, the passed value may be preselected, and the options are
                // listed through a DropdownAdapter whose SelectionCallback gets the flow layout,
                // separator and submit button.
                val inputvh = target as InputCardHolder
                inputvh.selectedOptions.clear()
                val alert = GdprDialogBuilder.create(view.context)
                // This cast throws if the clicked view's context is not an AppCompatActivity.
                val activity = view.context as BaseActivity
                val inflater = activity.layoutInflater
                val dialogView =
                        inflater.inflate(R.layout.siq_dialog_dropdown, null)
                alert.setView(dialogView)
                val separatorView =
                        dialogView.findViewById<View>(R.id.siq_dialog_dropdown_separatorview)
                val flowLayout =
                        dialogView.findViewById<FlowLayout>(R.id.siq_dropdown_flowlayout)
                val submit =
                        dialogView.findViewById<TextView>(R.id.siq_dialog_dropdown_submit)
                // A non-empty select label replaces the submit button's default text.
                if (inputvh.selectLabel != null && inputvh.selectLabel?.length!! > 0)
                    submit.text = inputvh.selectLabel
                submit.typeface = DeviceInfo.fonts().mediumFont
                submit.setTextColor(
                        ColorUtils.resolveColor(submit.context, android.R.attr.textColorTertiary)
                )
                val cancel =
                        dialogView.findViewById<TextView>(R.id.siq_dialog_dropdown_cancel)
                cancel.typeface = DeviceInfo.fonts().mediumFont
                cancel.setTextColor(
                        ColorUtils.resolveColor(cancel.context, android.R.attr.textColorTertiary)
                )
                // Cancel and submit get the same padding as message bubbles.
                cancel.setPadding(
                        BaseMessageHolder.horizontalPadding(),
                        BaseMessageHolder.verticalPadding(),
                        BaseMessageHolder.horizontalPadding(),
                        BaseMessageHolder.verticalPadding()
                )
                submit.setPadding(
                        BaseMessageHolder.horizontalPadding(),
                        BaseMessageHolder.verticalPadding(),
                        BaseMessageHolder.horizontalPadding(),
                        BaseMessageHolder.verticalPadding()
                )
                LiveChatUtil.applySelectableItemBackground(cancel)
                LiveChatUtil.applySelectableItemBackground(submit)
                val searchview =
                        dialogView.findViewById<EditText>(R.id.siq_dialog_dropdown_searchview)
                searchview.typeface = DeviceInfo.fonts().regularFont

                val submitParent =
                        dialogView.findViewById<RelativeLayout>(R.id.siq_dialog_dropdown_submit_parent)
                // SRC_ATOP tints the submit bar background with the dialog colour while keeping
                // the drawable's own shape.
                submitParent.background
                        .setColorFilter(
                                ColorUtils.resolveColor(
                                        submitParent.context,
                                        R.attr.siq_dialog_background_color
                                ),
                                PorterDuff.Mode.SRC_ATOP
                        )
                val emptyText = dialogView
                        .findViewById<TextView>(R.id.siq_dropdown_emptyview_text)
                emptyText.visibility = View.GONE
                val recyclerView =
                        dialogView.findViewById<RecyclerView>(R.id.siq_dialog_dropdown_recyclerview)
                // The dialog is created here, before the listeners below, because the submit and
                // cancel listeners are given this dialog instance.
                val dialog = alert.create()
                if (dialog.window != null) {
                    dialog.window?.setBackgroundDrawableResource(R.drawable.siq_dialog_background)
                }
                // The argument may be null. A value is added only when its label is non-empty and
                // it is not already in selectedOptions.
                val value = argument as Message.RespondedMessage.Value?
                if (value != null) {
                    if (value.label != null && value.label?.length!! > 0) {
                        if (!inputvh.selectedOptions.contains(value)) {
                            inputvh.selectedOptions.add(value)
                        }

                    }
                }
                // The new adapter is stored on the holder, replacing any adapter from an earlier
                // opening, and wraps the holder's optionList.
                inputvh.dropdownAdapter = DropdownAdapter(
                        inputvh,
                        inputvh.optionList,
                        SelectionCallback(
                                inputvh,
                                flowLayout,
                                separatorView,
                                submit
                        )
                )
                recyclerView.adapter = inputvh.dropdownAdapter
                recyclerView.setHasFixedSize(true)
                recyclerView.layoutManager = LinearLayoutManager(view.context)
                // Search input goes to a SearchWatcher that also holds the empty-state text, which
                // starts hidden.
                searchview
                        .addTextChangedListener(SearchWatcher(inputvh, emptyText, 1))
                submit.setOnClickListener(DropdownSubmitClickListener(inputvh, dialog))
                cancel.setOnClickListener(DialogClickListener(inputvh, dialog, 5))
                dialog.show()
                // The size is set after show(), to the screen width and height each minus
                // dpToPx(50f). If that returns 150, a 1080 px wide screen gives a 930 px wide
                // dialog.
                if (dialog.window != null)
                    dialog.window
                            ?.setLayout(
                                    DeviceInfo.screenWidth() - DeviceInfo.dpToPx(50f),
                                    DeviceInfo.screenHeight() - DeviceInfo.dpToPx(50f)
                            )
            }
            13 -> {
                val vh = target as DisplayCardViewHolder
                vh.callback.onActionClick(argument as Message)
            }
            14 -> {
                val vh = target as InputCardViewHolder
                vh.pickerCallback.onActionClick(argument as Message)
            }
            15 -> {
                val vh = target as SuggestionCardHolder
                // The tapped label is passed twice, with the dropdown widget type and a null last
                // argument.
                val type = Message.Type.WidgetInputDropdown
                val label = argument as String
                vh.actionListener.sendRespondedMessage(label, type, label, null)
            }
            16 -> {
                val vh = target as SelectionCardHolder
                // The linked URL opens only when the holder has a secondary listener and the
                // message carries meta, a display card, link info and a URL. Otherwise the click
                // does nothing.
                if (vh.secondaryListener != null) {
                    val messageObj = argument as Message
                    if (messageObj.meta != null && messageObj.meta?.displayCard != null
                            && messageObj.meta?.displayCard?.linkInfo != null
                            && messageObj.meta?.displayCard?.linkInfo?.url != null
                    )
                        LiveChatUtil.openUrl(
                                LiveChatUtil.getString(
                                        messageObj.meta?.displayCard?.linkInfo?.url
                                )
                        )
                }
            }
            17 -> {
                val vh = target as SliderCardHolder
                // The holder's current message is used here, not the argument, which must be the
                // fragment.
                val message = vh.message
                val chatFragment = argument as ChatFragment
                chatFragment.onActionClick(message)
            }
            18 -> {
                val vh = target as FormCardHolder
                val data = argument as ReplyData
                // The callback is optional; when it is null the click is ignored.
                vh.callback?.invoke(data)
            }
            19 -> {
                val vh = target as ActionCardHolder
                val data = argument as ValueData
                // As in branch 18, a null listener ignores the click.
                vh.listener?.invoke(data)
            }
            20 -> {
                val vh = target as ArticleStatsHolder
                vh.dataHolder?.invoke(argument as SalesIQResource.Data)
            }
            else -> {
                // Fallback for every other actionId: target is an optional EditText and argument
                // an optional Dialog, both passed to dismissDialog with the clicked view.
                val dialog = argument as Dialog?
                LiveChatUtil.dismissDialog(target as EditText?, dialog, view)
            }
        }
    }
}
