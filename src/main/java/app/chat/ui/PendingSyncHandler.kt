/*
 * Sends the pending file attachment after an activity result, but only when the result code equals
 * -1; any other code does nothing.
 */
package app.chat.ui

import androidx.activity.result.ActivityResult
import kotlinx.coroutines.CoroutineScope

class PendingSyncHandler(private val syncState: ActivityResult, private val fragment: ChatFragment) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (syncState.resultCode == -1)
            ChatFragment.sendFileAttachment(fragment)
    }
}
