/*
 * Runs one of six actions chosen by kind. The three constructor values are cast to the types that
 * branch needs, and the invoke argument carries the input for each call. Kinds 0, 1 and 3 pass a
 * Continuation to a helper and return that helper's result. Kind 2 reacts to a Boolean by starting
 * a call from the pre-chat fragment. Kind 4 and the default kind query raw contacts for a list of
 * ids under one account and add the rows to the collection held in result, returning Unit.
 */
package app.message.query

import android.accounts.Account as AccountHolder
import android.content.ContentResolver
import android.provider.ContactsContract
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import app.tasks2.PreChatFormFragment as ChatFragmentHolder
import cursors.readId
import cursors.readValue
import entries.CallEntry
import storage.ShowCallHolder
import java.io.Serializable
import java.util.LinkedHashSet
import kotlin.coroutines.Continuation

/**
 * Each branch reads result, aux1 and aux2 differently, so a task built for one kind fails with
 * ClassCastException under another.
 */
class BatchTask(
    val kind: Int,
    val result: Serializable?,
    val aux1: Any?,
    val aux2: Any?
) : Function1<Any?, Any?> {
    /**
     * rs is a Continuation for kinds 0, 1 and 3, a Boolean for kind 2, and a List<String> of
     * contact ids for kind 4 and the default kind.
     */
    override fun invoke(rs: Any?): Any? = when (kind) {
        0 -> {
            val fragment = aux1 as ChatHolder
            val chat = aux2 as String
            @Suppress("UNCHECKED_CAST") val destination = result as ArrayList<Any?>
            // Whatever replaceForKey returns, including a suspension marker, goes straight back to
            // the caller.
            ChatActions.replaceForKey(fragment, chat, destination, rs as Continuation<*>)
        }
        1 -> {
            val fragment = aux1 as ChatHolder
            ChatActions.replacePair(fragment, aux2 as Pair<*, *>, result as Pair<*, *>, rs as Continuation<*>)
        }
        2 -> {
            val active = rs as Boolean
            val fragment = aux1 as ChatFragmentHolder
            // permissionGranted is cleared even when active is false; only the true case goes on
            // toward a call.
            fragment.permissionGranted = false
            if (active) {
                fragment.clearPendingState()
                val target = fragment.salesIQChat
                fragment.setLoading(true)
                // With no activity, setLoading(true) has still run but initiateCall is skipped.
                fragment.activity?.let {
                    fragment.pendingCallAction = ChatFragmentHolder.CallAction.INITIATE_NEW_CHAT_CALL
                    fragment.preChatFormViewModel.initiateCall(
                        it,
                        target,
                        aux2 as Message?,
                        result as ArrayList<*>?
                    )
                }
            }
            Unit
        }
        3 -> {
            val fragment = aux1 as ShowCallHolder
            ShowCallHolder.updateEntry(fragment, aux2 as String, result as CallEntry, rs as Continuation<*>)
        }
        4 -> {
            @Suppress("UNCHECKED_CAST") val ids = rs as List<String>
            val holder = aux1 as AccountHolder
            // one "?" placeholder per id; the ids themselves go into the selection arguments
            val sel = arrayListOf("account_type = ?", "account_name = ?", "contact_id IN (${ids.joinToString(",") { "?" }})")
            // Argument order must match placeholder order: with ids ["7", "9"] the clause ends in
            // contact_id IN (?,?) and args are [type, name, "7", "9"].
            val args = arrayListOf(holder.type, holder.name).apply { addAll(ids) }
            // A null cursor from query yields an empty list, so nothing is added to result.
            val found = (aux2 as ContentResolver).query(
                ContactsContract.RawContacts.CONTENT_URI,
                arrayOf(ContactsContract.RawContacts.CONTACT_ID),
                sel.joinToString(" AND "),
                args.toTypedArray(),
                null
            )?.use { c ->
                (if (!c.moveToFirst()) emptyList<Any?>()
                else buildList<Any?> {
                    do {
                        add(c.readValue(ContactsContract.RawContacts.CONTACT_ID))
                    } while (c.moveToNext())
                }).filterNotNull().toSet().toList()
            } ?: emptyList()
            // The ids are merged into the caller's set, so ids already present are not added
            // twice.
            @Suppress("UNCHECKED_CAST") (result as LinkedHashSet<Any?>).addAll(found)
            Unit
        }
        else -> {
            @Suppress("UNCHECKED_CAST") val ids = rs as List<String>
            val holder = aux1 as AccountHolder
            // one "?" placeholder per id; the ids themselves go into the selection arguments
            val sel = arrayListOf("account_type = ?", "account_name = ?", "contact_id IN (${ids.joinToString(",") { "?" }})")
            val args = arrayListOf(holder.type, holder.name).apply { addAll(ids) }
            // Reads the raw contact _ID column here, not CONTACT_ID as kind 4 does.
            val found = (aux2 as ContentResolver).query(
                ContactsContract.RawContacts.CONTENT_URI,
                arrayOf(ContactsContract.RawContacts._ID),
                sel.joinToString(" AND "),
                args.toTypedArray(),
                null
            )?.use { c ->
                (if (!c.moveToFirst()) emptyList<Any?>()
                else buildList<Any?> {
                    do {
                        add(c.readId(ContactsContract.RawContacts._ID))
                    } while (c.moveToNext())
                }).filterNotNull()
            } ?: emptyList()
            // Appends to the caller's list, so repeated invocations with the same list accumulate
            // rows.
            @Suppress("UNCHECKED_CAST") (result as ArrayList<Any?>).addAll(found)
            Unit
        }
    }
}
