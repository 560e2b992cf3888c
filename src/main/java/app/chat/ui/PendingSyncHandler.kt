package app.chat.ui

import kotlinx.coroutines.CoroutineScope
import sync.SyncState

class PendingSyncHandler(private val syncState: SyncState, private val fragment: ChatFragment) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The attachment is sent only for state -1; other states do nothing.
        if (syncState.state == -1)
            ChatFragment.sendFileAttachment(fragment)
    }
}
