/*
 * A suspending step that fetches one knowledge-base resource and reports it, or the failure's SDK
 * code and message, to the listener.
 */
package knowledgebase

import com.zoho.livechat.android.modules.knowledgebase.ui.listeners.ResourceListener
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** Fetches one knowledge-base resource by id. */
class FetchResourceTask(
    private val id: String,
    private val listener: ResourceListener,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val resource = try {
            // This fetch also caches the resource and moves its id to the front of the recently
            // viewed list.
            KnowledgeBaseRepository.fetchResource(id)
        } catch (e: KnowledgeBaseException) {
            listener.onFailure(e.code, e.message)
            return
        }
        listener.onSuccess(resource)
    }
}
