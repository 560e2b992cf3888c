package flows

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest

/** Stands in for kotlinx.coroutines.flow.collectLatest, called as a static with the flow first. */
object ConversationLoader {
    suspend fun <T> collectLatest(flow: Flow<T>, action: suspend (T) -> Unit) = flow.collectLatest(action)
}
