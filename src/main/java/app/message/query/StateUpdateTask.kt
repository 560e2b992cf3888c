/*
 * Runs one of three actions chosen by kind, with four fixed inputs and the invoke argument as its
 * input for each call. Kind 0 forwards to a helper with a Continuation. Kind 1 keeps string sets
 * in a Store: it adds a new value under the consent key, records it as current, and counts
 * additions. When the next count would reach 30, it first removes the smallest string found in any
 * set. The default kind handles a permission result by leaving a missed audio call.
 */
package app.message.query

import androidx.fragment.app.FragmentActivity
import calls.CallType
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import app.tasks2.PreChatFormFragment as ChatFragmentHolder
import androidx.datastore.preferences.core.stringSetPreferencesKey
import prefs.Key
import prefs.Store
import daily.DailyRecordStore as StateHolder
import java.util.HashSet
import kotlin.coroutines.Continuation

/**
 * Parameters run aux2, aux1, aux3, aux4, kind, so positional callers pass aux2 first.
 */
class StateUpdateTask(
    val aux2: Any?,
    val aux1: Any?,
    val aux3: Any?,
    val aux4: Any?,
    val kind: Int
) : Function1<Any?, Any?> {
    /**
     * Fixes kind to 0 and types the arguments the updateWithTransform branch needs.
     */
    constructor(aux2: ChatHolder, aux1: String, aux3: List<*>, aux4: Function2<*, *, *>) : this(aux2, aux1, aux3, aux4, 0)

    /**
     * The argument is a Continuation for kind 0, a Store for kind 1 and a Boolean for the default
     * kind.
     */
    override fun invoke(holder: Any?): Any? = when (kind) {
        0 -> {
            val fragment = aux2 as ChatHolder
            ChatActions.updateWithTransform(
                fragment,
                aux1 as String,
                aux3 as List<*>,
                aux4 as Function2<*, *, *>,
                holder as Continuation<*>
            )
        }
        1 -> {
            val target = holder as Store
            val newValue = aux1 as String
            val previous = aux3 as String
            val consent = aux4 as Key
            // This local shadows the invoke parameter; from here on, holder is the StateHolder and
            // target is the Store.
            val holder = aux2 as StateHolder

            // When a_2.w gives newValue for currentKey, the count and eviction path in the else
            // branch is skipped entirely.
            if ((android.support.v4.media.session.a_2.w(target, StateHolder.currentKey, "") as String) == newValue) {
                val key = holder.findKey(target, newValue)
                // The set changes only when findKey returns a key whose name differs from
                // previous; a null key or the same name leaves the store untouched.
                if (key != null && key.name != previous) synchronized(holder) {
                    holder.reset(target, newValue)
                    // The stored set is copied into a new HashSet before adding, and putSet then
                    // stores the copy.
                    val values = HashSet(android.support.v4.media.session.a_2.w(target, consent, HashSet<String>()) as Collection<*>)
                    values.add(newValue)
                    target.putSet(consent, values)
                }
            } else {
                var counter = android.support.v4.media.session.a_2.w(target, StateHolder.countKey, 0L) as Long
                // Eviction runs only when the next count would be exactly 30, e.g. a stored 29; a
                // stored 30 or more gives 31 or more and skips it.
                if (counter + 1L == 30L) synchronized(holder) {
                    // The count is read again under the lock, and the new count is based on this
                    // value.
                    val current = android.support.v4.media.session.a_2.w(target, StateHolder.countKey, 0L) as Long
                    // drop the smallest stored value from whichever set holds it
                    var oldestKey = ""
                    var oldestSet: Set<*> = HashSet<String>()
                    var oldestValue: String? = null
                    // Every Set entry is scanned for the smallest string, keeping its key name and
                    // set. A tie keeps the first one found because equal values hit continue, e.g.
                    // {"b","d"} and {"a"} select "a".
                    for (entry in target.asMap().entries) {
                        val rawValue = entry.value
                        if (rawValue is Set<*>) {
                            for (value in rawValue) {
                                // Each element is cast to String, so a set holding anything else
                                // throws ClassCastException.
                                value as String
                                if (oldestValue != null && oldestValue <= value) continue
                                oldestKey = (entry.key as Key).name
                                oldestSet = rawValue
                                oldestValue = value
                            }
                        }
                    }

                    val remaining = HashSet(oldestSet)
                    remaining.remove(oldestValue)
                    // The reduced copy replaces the old set under a string-set key rebuilt from
                    // the saved name.
                    target.putSet(stringSetPreferencesKey(oldestKey), remaining)
                    // E.g. a stored 29 gives counter 28, so the write below stores 29 again and
                    // the count stays the same after an eviction.
                    counter = current - 1L
                    target.put(StateHolder.countKey, counter)
                }

                // The consent set is read after any eviction, so a removal from that same set is
                // not undone.
                val values = HashSet(android.support.v4.media.session.a_2.w(target, consent, HashSet<String>()) as Collection<*>)
                values.add(newValue)
                target.putSet(consent, values)
                // The count rises by one except after an eviction, and newValue becomes the
                // current value.
                target.put(StateHolder.countKey, counter + 1L)
                target.put(StateHolder.currentKey, newValue)
            }
            null
        }
        else -> {
            val active = holder as Boolean
            val fragment = aux2 as ChatFragmentHolder
            // permissionGranted takes the value of active, while kind 2 in BatchTask always clears
            // it.
            fragment.permissionGranted = active
            // When active is false, only the flag above changes.
            if (active) {
                fragment.clearPendingState()
                fragment.setLoading(true)
                fragment.pendingCallAction = ChatFragmentHolder.CallAction.LEAVE_AS_MISSED_AUDIO
                fragment.preChatFormViewModel.leaveAsMissedCall(
                    aux1 as FragmentActivity,
                    fragment.salesIQChat,
                    aux3 as Message?,
                    aux4 as ArrayList<*>?,
                    CallType.Audio
                )
            }
            Unit
        }
    }
}
