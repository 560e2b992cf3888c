/*
 * Runs one of nine actions chosen by kind, using primary and secondary as that branch's fixed
 * inputs and the invoke argument as its input for each call. Kinds 0 and 1 forward to helpers with
 * a Continuation. The other kinds update a Store, start a call, cancel a handler post, record a
 * readiness flag, unlock a mutex, answer a JavaScript prompt, or fail pending work under a lock.
 */
package app.message.query

import android.webkit.JsPromptResult
import app.chatflow.ShowCallRecordingConsent
import app.tasks2.PreChatFormFragment as ChatFragmentHolder
import dispatch.HandlerDispatcher
import prefs.Store
import prompt.PromptHolder
import prompt.ResultHolder
import scheduling.DelayedTask
import session.SessionHolder
import daily.DailyRecordStore as StateHolder
import sync.CallbackHolder
import sync.SyncMutex
import tasks.PendingWork
import viewer.ChatViewLambdaHolder
import kotlin.coroutines.Continuation

class CallbackTask(
    val primary: Any?,
    val secondary: Any?,
    val kind: Int
) : Function1<Any?, Any?> {
    /**
     * The argument is a Continuation for kinds 0 and 1, a Store for kind 2, a Boolean for kinds 3
     * and 5, and a ResultHolder for kind 7; kinds 4 and 6 and the default kind ignore it.
     */
    override fun invoke(failure: Any?): Any? = when (kind) {
        // The fixed string "trigger_temp_chid" is passed alongside the key taken from secondary.
        0 -> ChatActions.updateByKey(
            primary as ChatHolder,
            secondary as String,
            "trigger_temp_chid",
            failure as Continuation<*>
        )
        1 -> {
            val fragment = primary as ChatHolder
            ChatActions.insertAll(fragment, secondary as List<*>, failure as Continuation<*>)
        }
        2 -> {
            val source = failure as Store
            val holder = primary as StateHolder
            val entry = secondary as String
            // The entry is written under currentKey first, so reset is handed a store that already
            // holds it.
            source.put(StateHolder.currentKey, entry)
            holder.reset(source, entry)
            null
        }
        3 -> {
            val active = failure as Boolean
            val fragment = primary as ChatFragmentHolder
            // When active is false, nothing runs and the fragment is left unchanged.
            if (active) {
                val consent = secondary as ShowCallRecordingConsent
                fragment.preChatFormViewModel.initiateCall(
                    consent.context,
                    consent.salesIQChat,
                    consent.question,
                    consent.providedFields
                )
            }
            Unit
        }
        4 -> {
            (primary as HandlerDispatcher).handler.removeCallbacks(secondary as DelayedTask)
            Unit
        }
        5 -> {
            val active = failure as Boolean
            val target = primary as ChatViewLambdaHolder
            // The flag is stored per key either way, but onReady fires only on true and only when
            // set.
            target.readyStates.put(secondary as String, active)
            if (active) target.onReady?.invoke()
            Unit
        }
        6 -> {
            secondary as CallbackHolder
            (primary as SyncMutex).unlock(null)
            Unit
        }
        7 -> {
            val fragment = failure as ResultHolder
            val target = primary as PromptHolder
            // On failure the error is reported and the prompt gets neither confirm nor cancel;
            // error!! throws if isFailure holds with a null error.
            if (fragment.isFailure) target.host.errorReporter.report(fragment.error!!)
            else {
                val entry = fragment.value as String?
                val callback = secondary as JsPromptResult
                // A null value cancels the prompt, and any non-null string confirms it with that
                // text.
                if (entry != null) callback.confirm(entry) else callback.cancel()
            }
            null
        }
        else -> {
            val session = primary as SessionHolder
            val work = secondary as PendingWork
            // fail() runs while holding the session's monitor, so it cannot overlap other code
            // that synchronizes on the same session.
            synchronized(session) {
                work.fail()
            }
            Unit
        }
    }
}
