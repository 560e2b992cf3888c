/*
 * Routes clicks from many unrelated views through one listener: id picks a branch, and receiver is
 * cast to the type that branch needs, so a receiver of the wrong type fails with
 * ClassCastException on the first click. Branches cover the image viewer, a floating overlay, form
 * checkboxes, chat list rows, text field icons, inline pre-chat forms, link opening, a transient
 * bar, a list refresh and expandable resource rows. Any id other than 0 to 16 falls through to the
 * expandable resource row branch.
 */
package app.imageviewer

import android.os.Bundle
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.view.WindowManager
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.Fragment
import androidx.fragment.app.commit
import androidx.fragment.app.e0
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.datepicker.k
import com.simpfy.R
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.modules.messages.ui.activities.MobilistenImageViewerActivity
import com.zoho.livechat.android.ui.activities.ChatActivity
import com.zoho.livechat.android.utils.LiveChatUtil
import adapters.ConversationAdapter
import coroutines.CoroutineLauncher
import bars.TransientBar
import app.chat.card.PreChatButtonHolder
import app.chat.card.RequestLogHolder
import app.chat.card.ResourceCardHolder
import chatstate.OverlayClosedTask
import app.chat.ui.ChatCallbackDispatcher
import app.chat.ui.PendingQueueLoader
import conversations.ConversationViewHolder
import dispatchers.IoScheduler
import forms.CheckboxOptionHolder
import app.tasks2.PreChatFormFragment as FormFragment
import forms.SelectableCheckboxHolder
import app.callbacks.CallbackDispatcher
import capture.ApplicationManager
import resourcelist.ExpandableRowHolder
import resources.ResourceType
import scopes.AppCoroutineScope
import textinput.ClearTextIconDelegate
import textinput.DropdownIconDelegate
import textinput.PasswordToggleIconDelegate
import widgets.ListController

// One click listener shared by several views; id selects the action run on receiver
class ClickDispatcher(
    val receiver: Any,
    val id: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (id) {
            0 -> (receiver as MobilistenImageViewerActivity).supportFinishAfterTransition()
            1 -> (receiver as k).w()
            2 -> {
                // The overlay view is removed from the window synchronously before
                // OverlayClosedTask is launched, and the overlay flag is cleared last. The task is
                // told whether the current activity is something other than ChatActivity.
                val systemService = ApplicationManager.currentActivity.getSystemService("window") as WindowManager
                systemService.removeViewImmediate(receiver as View)
                val notInChat = !(ApplicationManager.currentActivity is ChatActivity)
                CoroutineLauncher.launch(AppCoroutineScope.scope, null, null, OverlayClosedTask(notInChat, null), 3)
                ApplicationManager.setOverlayVisible(false)
            }
            3 -> (receiver as FormFragment).handleClick()
            4 -> (receiver as CheckboxOptionHolder).checkBox.apply { this.isChecked = !this.isChecked }
            5 -> (receiver as SelectableCheckboxHolder).apply {
                // TextView reports -1 for both ends when nothing is selected, so the checkbox
                // flips only on a plain tap, not when the click ends a text selection in the
                // label.
                if (this.label.selectionStart == -1 && this.label.selectionEnd == -1)
                    this.checkBox.isChecked = !this.checkBox.isChecked
            }
            6 -> {
                val holder = receiver as ConversationViewHolder
                // Only open or closed chats can be expanded
                if (holder.chat?.status != 4 && holder.chat?.status != 3) {
                    return
                }
                val listBinding = holder.listBinding
                val chat = holder.chat
                val chatsAdapter = listBinding.adapter as ConversationAdapter
                val selected = chatsAdapter.selectedChat
                // When another chat is selected, its row is collapsed before this one becomes
                // selected, so at most one visible row stays expanded. chat is non-null here
                // because a null chat fails the status check above.
                if (selected != null && selected.chid != null && chatsAdapter.selectedChat!!.chid != chat!!.chid) {
                    val chats = listBinding.container as RecyclerView
                    val index = chatsAdapter.chats.indexOfFirst {
                        chatsAdapter.selectedChat!!.chid == (it as SalesIQChat).chid
                    }
                    // findViewHolderForAdapterPosition returns null when that row is not laid out
                    // or index is -1, and the is check then skips the collapse.
                    val viewHolder = chats.findViewHolderForAdapterPosition(index)
                    if (viewHolder is ConversationViewHolder) {
                        viewHolder.collapse()
                    }
                }
                chatsAdapter.selectedChat = chat
                // A details group that is GONE means the row is collapsed, so this click expands
                // it; otherwise it collapses.
                if ((holder.binding.detailsGroup as Group).getVisibility() == View.GONE)
                    holder.expand()
                else
                    holder.collapse()
            }
            7 -> (receiver as ClearTextIconDelegate).editText?.apply {
                this.text?.clear()
                (receiver as ClearTextIconDelegate).refreshIconState()
            }
            8 -> (receiver as DropdownIconDelegate).toggleDropdown()
            9 -> (receiver as PasswordToggleIconDelegate).editText?.apply {
                // The old selectionEnd is saved and reapplied after the switch so the cursor ends
                // where it was before the toggle; a negative value means no selection and is not
                // reapplied.
                val selectionEnd = this.selectionEnd
                if (this.transformationMethod is PasswordTransformationMethod)
                    this.transformationMethod = null
                else
                    this.transformationMethod = PasswordTransformationMethod.getInstance()
                if (selectionEnd >= 0)
                    this.setSelection(selectionEnd)
                (receiver as PasswordToggleIconDelegate).refreshIconState()
            }
            10 -> (receiver as PreChatButtonHolder).actionHandler?.apply {
                // The inline form receives the chat id, the conversation id as acknowledgement_key
                // and is_inline_form set to true through its arguments.
                val placeholder: Fragment = FormFragment()
                this.parentFragmentManager.e0(this, ChatCallbackDispatcher(7, this))
                val bundle = Bundle()
                bundle.putString("chid", this.chat?.chid)
                bundle.putString("acknowledgement_key", this.chat?.convID)
                bundle.putBoolean("is_inline_form", true)
                placeholder.arguments = bundle
                // The transaction is committed only while the handler fragment is attached to an
                // activity, and allowStateLoss lets it go through even after the state has been
                // saved.
                if (this.activity != null) {
                    this.parentFragmentManager.commit(allowStateLoss = true) {
                        add(
                            R.id.siq_articles_framelayout,
                            placeholder,
                            FormFragment::class.java.name
                        )
                        addToBackStack(FormFragment::class.java.name)
                        setTransition(4097)
                    }
                }
            }
            11 -> (receiver as RequestLogHolder).actionHandler?.apply {
                // PendingQueueLoader runs on IoScheduler inside the handler's lifecycleScope, so
                // it is cancelled when that lifecycle is destroyed.
                CoroutineLauncher.launch(
                    this.lifecycleScope,
                    IoScheduler.instance,
                    null,
                    PendingQueueLoader(this, null),
                    2
                )
            }
            12 -> (receiver as ResourceCardHolder).onClick(view)
            13 -> LiveChatUtil.openUrl((receiver as Message.Meta.Action).link)
            14 -> LiveChatUtil.openUrl(receiver as String)
            15 -> (receiver as TransientBar).dispatchDismiss(3)
            16 -> {
                val controller = receiver as ListController
                val callback = CallbackDispatcher(controller, 24)
                controller.repository.fetch(true, callback)
            }
            else -> {
                val rowHolder = receiver as ExpandableRowHolder
                val resource = rowHolder.resource
                // Only clickable Article resources trigger onArticleClick; other types and
                // non-clickable rows just toggle expansion below.
                if (resource != null && resource.clickable)
                    when (resource.type) {
                        ResourceType.Article -> {
                            rowHolder.onArticleClick.invoke(rowHolder.resource!!.value)
                        }
                        else -> {}
                    }
                val switchState = rowHolder.isExpanded
                rowHolder.isExpanded = !switchState
                val image = rowHolder.expandIcon
                // switchState holds the state before the toggle. A row that was collapsed is now
                // expanded and shows the expand-less icon, and the reverse.
                if (!switchState)
                    image.setImageResource(R.drawable.ic_salesiq_expand_less)
                else
                    image.setImageResource(R.drawable.ic_salesiq_expand_more)
            }
        }
    }
}
