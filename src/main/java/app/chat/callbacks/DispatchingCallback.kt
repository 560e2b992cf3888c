/*
 * Adapts one Function1 to many unrelated callers: the constructor pairs a delegate object with an
 * integer dispatchType, and invoke casts both the delegate and the argument to the types that
 * branch expects. Branches either return a value (a string, a boolean, an engine, a delegated
 * result) or act on the delegate and fall through to return Unit; the preference branch returns
 * null instead. The largest branches route chat-flow events into a pre-chat form fragment and
 * conversation events into a conversation list, updating fragment state, views and timers. The
 * delegate and argument must match the chosen branch, or the casts throw ClassCastException.
 */
package app.chat.callbacks

import android.os.Handler
import android.util.Log

import androidx.fragment.app.d0

import androidx.work.impl.model.WorkSpec

import com.simpfy.R
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.ui.activities.ChatActivity
import com.zoho.livechat.android.utils.LiveChatUtil
import com.zoho.messenger.api.WebSocketKeepAliveWorker
import com.zoho.salesiqembed.ZohoSalesIQ
import com.zoho.salesiqembed.android.tracking.UTS

import events.ChatFragment
import events.ConversationEvent
import events.RefreshConversations
import events.StartChatTimer

import tasks.Task

import tracking.Tracker

import app.tasks2.PreChatFormFragment
import app.tasks2.TaskRunnable

import app.chatflow.ChatEvent
import app.chatflow.ChatOpenComplete
import app.chatflow.DepartmentUnavailable
import app.chatflow.DepartmentUnavailableRetry
import app.chatflow.FormSyncComplete
import app.chatflow.InitiateNewChatComplete
import app.chatflow.LeaveAsMissedComplete
import app.chatflow.ReopenChatComplete
import app.chatflow.ShowCallRecordingConsent
import app.chatflow.ShowErrorMessage

import app.message.query.CallbackTask

import app.task.ConfigHolder
import app.task.RunnableTask

import app.task2.EngineHolder

import conversation.ConversationFragment

import adapters.ConversationAdapter

import helpers.AppHelper
import helpers.VisitorLinkSpan

import timers.ChatActionListener

import timeutil.Durations

import storage.StorageState

import androidx.work.Data as InputData
import work.WorkScheduler

import workrequest.RequestBuilder

import validation.DataValidator

import connection.KeepAliveConnection

import state.StateHolder

import app.action.DeferredAction

import prefs.PreferenceEditor
import prefs.PreferenceKey

import daily.DailyRecordStore

import java.io.IOException
import java.util.LinkedHashMap
import java.util.TimeZone

import org.json.JSONArray
import org.json.JSONObject

// One Function1 shared by several callbacks; dispatchType picks which body runs.
class DispatchingCallback(
        @JvmField val delegate: Any,
        @JvmField val dispatchType: Int
) : Function1<Any?, Any?> {
    /**
     * Branches with no explicit return fall out of the when and return Unit at the end; an
     * unmatched dispatchType lands in the else branch, which expects an IOException argument.
     */
    override fun invoke (argument: Any?): Any? {
        when (dispatchType) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val eventsList = argument as List<ChangeEvent>
                // Each change event becomes one {type, contactId} object; an empty list still
                // posts the string "[]", so the receiver always gets a JSON array.
                val contactsJson = JSONArray()
                for (event in eventsList) {
                    val objCE = JSONObject()

                    objCE.put("type", event.type.value)
                    objCE.put("contactId", event.contactId)
                    contactsJson.put(objCE)
                }

                ((delegate as ConfigHolder).handler as Handler).post(RunnableTask(delegate, contactsJson.toString(), 16))
            }
            1 -> {
                val response = argument as WorkScheduler
                val workRequest = (delegate as KeepAliveConnection)
                // The identifier is copied into WorkManager input Data so the keep-alive worker
                // can read which connection it serves.
                val paramMap: MutableMap<String, Any?>? = LinkedHashMap()
                paramMap!!["connectionIdentifier"] = workRequest.connectionIdentifier
                val inputData = InputData(paramMap)
                DataValidator.validate(inputData)
                val builder = RequestBuilder(WebSocketKeepAliveWorker::class.java)
                (builder.workSpec as WorkSpec).input = inputData
                // The request is built before the identifier check, so an empty identifier still
                // passes through validation and building; only enqueuing is skipped.
                val request = builder.build()
                if (workRequest.connectionIdentifier.isNullOrEmpty()) {
                    Log.d("WMS", "WebSocketKeepAliveWorker ignored due to empty connectionIdentifier")
                } else {
                    // The request id is stored before enqueuing, and the identifier doubles as the
                    // unique-work name, so two enqueues for one connection share a single
                    // unique-work slot, settled by the policy value 1.
                    workRequest.keepAliveWorkId = request.id
                    response.enqueueUniqueWork(workRequest.connectionIdentifier, 1, request)
                }
            }
            2 -> {
                delegate as AbstractCollection<*>
                // Mirrors the usual Collection.toString guard: an element that is the collection
                // itself prints as "(this Collection)" rather than recursing forever.
                return if (argument === delegate) "(this Collection)" else argument.toString()
            }
            3 -> {
                delegate as StateHolder

                delegate.update(argument)
                return Unit
            }
            4 -> {
                return (delegate as EngineHolder).engine
            }
            5 -> {
                @Suppress("UNCHECKED_CAST")
                return ZohoSalesIQ.Chat.deliverAnswer(delegate as Function2<Any?, Any?, Unit>, argument as Boolean?)
            }
            6 -> {
                return UTS.attachScheduler(delegate as UTS, argument as WorkScheduler)
            }
            7 -> {
                return (delegate as DeferredAction).invoke()
            }
            8 -> {
                argument as PreferenceEditor

                (delegate as DailyRecordStore).run {
                    // Only preference entries whose value is a Set are examined; every other entry
                    // is left as it is.
                    val moveFrom = argument.asMap()
                        .asSequence()
                        .filter { it.value is Set<*> }

                    // The fold counts surviving sets. Example: three set entries, two holding
                    // today's date string, leaves two keys each cut to {today}, removes the third,
                    // and yields 2.
                    return@run moveFrom.fold(0L) { count, item ->
                        val itemKey = item.key as PreferenceKey
                        val itemValue = item.value as Set<*>
                        // The date string is recomputed for each entry, so a run that crosses
                        // midnight can compare later entries against the next day.
                        val moveTo = dateString(System.currentTimeMillis())
                        if (moveTo in itemValue) {
                            argument.set(itemKey, setOf(moveTo))
                            count + 1
                        } else {
                            argument.remove(itemKey)
                            count
                        }
                    }
                }.let {
                    // A zero count removes the count key instead of storing 0L; otherwise the
                    // total is written under DailyRecordStore.countKey.
                    if (it == 0L) argument.remove(DailyRecordStore.countKey)
                    else argument.set(DailyRecordStore.countKey, it)
                }
                return null
            }
            9 -> {
                return (delegate as Task).valueAt(argument as Int)
            }
            10 -> {
                delegate as PreChatFormFragment
                // The pending action is read once, before any branch resets it, so each event is
                // judged against the action that was pending when it arrived.
                val type: PreChatFormFragment.PendingAction = delegate.pendingAction
                val event = argument as ChatEvent
                // A fragment that is not attached ignores every event, so no view or activity call
                // is made on a detached fragment.
                if (!delegate.isAdded) {
                    return Unit
                }
                val owner = delegate.activity

                if (event is FormSyncComplete) {
                    val isBusinessHoursComplete = event.isSuccess

                    // A FormSyncComplete only matters when a sync was pending; with any other
                    // pending action it is dropped without clearing that action.
                    if (type == PreChatFormFragment.PendingAction.SYNC_FOR_LOAD_FORM_FIELDS) {
                        delegate.pendingAction = PreChatFormFragment.PendingAction.NONE

                        if (isBusinessHoursComplete) {
                            // Form fields load on the executor only when the sync succeeded; on
                            // failure the action is still cleared, but nothing reloads.
                            LiveChatUtil.submitTaskToExecutorServiceSafely(TaskRunnable(delegate, delegate.formDepartment, delegate.formQuestion, 0))
                        }
                    } else if (type == PreChatFormFragment.PendingAction.SYNC_FOR_DEPARTMENT_CHANGE) {
                        delegate.pendingAction = PreChatFormFragment.PendingAction.NONE

                        // The pending fields are pushed onto the stack before becoming current,
                        // keeping the previous sets stacked under them.
                        delegate.formFieldsStack.add(delegate.pendingFormFields)
                        delegate.formFields = delegate.pendingFormFields

                        // The department change is applied and the form reloaded only when both
                        // the pending form and the pending department exist; the change callback
                        // below runs either way.
                        if (delegate.pendingForm != null && delegate.pendingDepartment != null) {
                            delegate.applyDepartmentChange(delegate.pendingForm, delegate.pendingDepartment)

                            LiveChatUtil.submitTaskToExecutorServiceSafely(TaskRunnable(delegate, delegate.pendingDepartment, delegate.arguments!!.getString("question", null), 0))

                            delegate.refreshForm()
                        }
                        delegate.onDepartmentChanged?.let { it.invoke() }
                    }
                } else if (event is InitiateNewChatComplete) {
                    delegate.pendingAction = PreChatFormFragment.PendingAction.NONE

                    if (event.isSuccess) {
                        delegate.openChat(event.chat)
                    } else {
                        // A failed start clears the initiating flag and restores the submit button
                        // and progress so the visitor can submit again.
                        delegate.isInitiatingChat = false
                        delegate.enableSubmit()
                        delegate.setProgressVisible(false)
                    }
                } else if (event is ChatOpenComplete) {
                    val chat = event.chat

                    delegate.pendingAction = PreChatFormFragment.PendingAction.NONE

                    if (chat != null) {
                        delegate.dismissForm()

                        // The activity finishes only when the result bundle exists and its
                        // can_finish_activity_on_call flag is true; the form is dismissed
                        // regardless.
                        delegate.resultBundle?.takeIf { it.getBoolean("can_finish_activity_on_call") }?.let {
                            owner?.finish()
                        }
                    } else {
                        delegate.enableSubmit()
                        delegate.setProgressVisible(false)
                    }
                } else if (event is LeaveAsMissedComplete) {
                    val chat = event.chat

                    if (type == PreChatFormFragment.PendingAction.LEAVE_AS_MISSED_AUDIO) {
                        delegate.pendingAction = PreChatFormFragment.PendingAction.NONE

                        // A null chat for a missed audio request means it was not left as missed;
                        // the selected department is refreshed from the tracker's list, matched by
                        // a non-null id, and the form rebuilt for its online state.
                        if (chat == null) {
                            val dept = Tracker.getDepartments().find { it.id != null && it.id == delegate.selectedDepartment?.id }
                            if (dept != null) {
                                if (dept.isOnline == true) {
                                    AppHelper.showMessage(delegate.rootView, delegate.messageAnchor, R.string.siq_info_brand_back_to_online)
                                }

                                delegate.selectedDepartment = dept
                                delegate.formFields = delegate.buildFormFields(dept.isOnline == true)
                            }

                            delegate.enableSubmit()
                            delegate.setProgressVisible(false)
                            return Unit
                        }

                        // With a chat, the activity finishes if the bundle flag is set or the host
                        // is ChatActivity; otherwise only the form is dismissed. A null result
                        // bundle does neither.
                        delegate.resultBundle?.let {
                            if(it.getBoolean("can_finish_activity_on_call") || owner is ChatActivity) {
                                owner?.finish()
                            }else{
                                delegate.dismissForm()
                            }
                        }
                    } else if (type == PreChatFormFragment.PendingAction.LEAVE_AS_MISSED_CHAT) {
                        delegate.pendingAction = PreChatFormFragment.PendingAction.NONE

                        if (chat != null) {
                            // A chat in status 3 closes the form or activity like the audio path;
                            // any other status opens the chat instead.
                            if (chat.status == 3) {
                                delegate.resultBundle?.let {
                                    if(it.getBoolean("can_finish_activity_on_call") || owner is ChatActivity) {
                                        owner?.finish()
                                    }else{
                                        delegate.dismissForm()
                                    }
                                }
                            } else {
                                delegate.openChat(chat)
                            }
                        } else {
                            // Without a chat, the submit state is reset and the department is
                            // looked up again from the form's chat deptid; if found, fields are
                            // rebuilt, the view updated and the form reloaded on the executor with
                            // no question.
                            delegate.isInitiatingChat = false
                            delegate.enableSubmit()
                            delegate.setProgressVisible(false)

                            val dept = VisitorLinkSpan.findDepartment(delegate.chat?.deptid)
                            if (dept != null) {
                                delegate.selectedDepartment = dept
                                if (dept.isOnline == true) {
                                    AppHelper.showMessage(delegate.rootView, delegate.messageAnchor, R.string.siq_info_brand_back_to_online)
                                }
                                delegate.formFields = delegate.buildFormFields(dept.isOnline == true)
                                delegate.updateDepartmentView()

                                LiveChatUtil.submitTaskToExecutorServiceSafely(TaskRunnable(delegate, dept, null, 0))

                                delegate.refreshForm()
                            }
                        }
                    }
                } else if (event is ShowErrorMessage) {
                    val errorMessage = event.messageRes

                    // Error and consent events leave pendingAction untouched, so an outstanding
                    // request still matches its later completion event.
                    AppHelper.showMessage(delegate.rootView, delegate.messageAnchor, errorMessage)
                    delegate.enableSubmit()
                    delegate.setProgressVisible(false)
                } else if (event is ShowCallRecordingConsent) {
                    // Consent handling gets a CallbackTask tagged 3 carrying this fragment and the
                    // event, so the answer is routed back with the original event.
                    Tracker.showConsent(event.context, CallbackTask(delegate, event, 3))
                } else if (event is ReopenChatComplete) {
                    delegate.pendingAction = PreChatFormFragment.PendingAction.NONE

                    if (event.isSuccess) {
                        // The result bundle is handed to the parent fragment manager before the
                        // form is dismissed.
                        delegate.parentFragmentManager.d0(delegate.resultBundle)
                        delegate.dismissForm()
                    } else {
                        delegate.enableSubmit()
                        delegate.setProgressVisible(false)
                    }
                } else if (event is DepartmentUnavailable) {
                    // The department is cleared both from the selection and from the chat's deptid
                    // and name, so a later submit cannot reuse it; the department field text is
                    // cleared as well.
                    delegate.pendingAction = PreChatFormFragment.PendingAction.NONE
                    delegate.selectedDepartment = null
                    delegate.chat?.run {
                        delegate.chat?.deptid = null
                        delegate.chat?.departmentName = null
                    }
                    AppHelper.showMessage(delegate.rootView,
                            delegate.messageAnchor,
                            R.string.siq_mobilisten_pre_chat_form_department_unavailable)
                    delegate.enableSubmit()
                    delegate.setProgressVisible(false)
                    delegate.binding.departmentText.setText(null)
                } else if (event is DepartmentUnavailableRetry) {
                    // Matches the branch above except for the message, which offers a retry.
                    delegate.pendingAction = PreChatFormFragment.PendingAction.NONE
                    delegate.selectedDepartment = null
                    delegate.chat?.run {
                        delegate.chat?.deptid = null
                        delegate.chat?.departmentName = null
                    }
                    AppHelper.showMessage(delegate.rootView,
                            delegate.messageAnchor,
                            R.string.siq_mobilisten_pre_chat_form_department_unavailable_with_try_again)
                    delegate.enableSubmit()
                    delegate.setProgressVisible(false)
                    delegate.binding.departmentText.setText(null)
                }
            }
            11 -> {
                delegate as ConversationAdapter
                // Compares by chid; with no selected chat the result is false, and the argument is
                // then never cast.
                return delegate.selectedChat?.let {
                    (argument as SalesIQChat).chid == it.chid
                } ?: false
            }
            12 -> {
                delegate as ConversationFragment
                when (val event = argument as ConversationEvent){
                    is ChatFragment -> {
                        val chatStatus = event.conversations
                        // The list is replaced wholesale and the whole adapter notified, then the
                        // empty state is updated from the new data.
                        delegate.adapter.conversations = chatStatus
                        delegate.adapter.notifyDataSetChanged()
                        delegate.updateEmptyState()
                    }
                    is StartChatTimer -> {
                        val chatid = event.chatId
                        val timer = event.seconds
                        // At most one timer runs per chat id; a repeat StartChatTimer for a
                        // running id is ignored. Seconds become milliseconds, so 30 gives 30000L.
                        if (!delegate.activeJobs.containsKey(chatid)) {
                            val cat: ChatActionListener = ChatActionListener(timer * 1000L)
                            // The fragment registers as a listener before start, so it receives
                            // the timer's callbacks from the very first one.
                            cat.listeners.add(delegate)
                            cat.start()
                            delegate.activeJobs[chatid] = cat
                        }
                    }
                    is RefreshConversations ->{
                        // Conversations reload only when an adapter is present, while the empty
                        // state is updated in every case.
                        if(delegate.adapter != null) {
                            delegate.reloadConversations()
                        }
                        delegate.updateEmptyState()
                    }
                }
                return Unit
            }
            else -> {
                argument as IOException

                val timeZone: TimeZone = Durations.timeZone

                delegate as StorageState

                // Any IOException passed here only sets the delegate's hasIoErrors flag; the
                // exception itself is not inspected or logged.
                delegate.hasIoErrors = true
            }
        }
        // Unit is returned both for branches that only act on their delegate and for the fragment
        // branch after it handles any event.
        return Unit
    }

}
