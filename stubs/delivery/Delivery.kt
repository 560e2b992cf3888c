// Stands in for Firebase Messaging's pieces (their members are internal there): the intent handler a
// finished task hands the intent to, and the deduplicator of pending requests by key.
package delivery

import android.content.Intent
import arraycollections.CompactMap

fun interface IntentHandler {
    fun handle(intent: Intent)
}

class RequestDeduplicator {
    @JvmField
    val pending = CompactMap()
}
