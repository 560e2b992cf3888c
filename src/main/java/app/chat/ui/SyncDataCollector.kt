/*
 * Collects the view model's message sync data flow with collectLatest, passing each value to
 * SyncMessagesLambda and cancelling its unfinished call when a newer value arrives.
 */
package app.chat.ui

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

class SyncDataCollector(private val fragment: ChatFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val syncDataCollector = SyncMessagesLambda(fragment, null) as suspend (com.zoho.livechat.android.modules.messages.domain.entities.MessageSyncData) -> Unit
        fragment.chatViewModel.messagesSyncDataStateFlow.collectLatest(syncDataCollector)
    }
}
