/*
 * A suspending step that fetches one page of knowledge-base resources and reports the list, or the
 * failure's SDK code and message, to the listener.
 */
package knowledgebase

import com.zoho.livechat.android.modules.knowledgebase.ui.listeners.ResourceCategoryListener
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** Fetches one page of knowledge-base resources, filtered by department, category and search text. */
class FetchResourcesTask(
    private val departmentId: String?,
    private val categoryId: String?,
    private val searchKey: String?,
    private val page: Int,
    private val limit: Int,
    private val listener: ResourceCategoryListener,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val resources = try {
            // A null filter, and a page or limit of zero or less, is left out of the query; every
            // resource returned is also cached.
            KnowledgeBaseRepository.fetchResources(departmentId, categoryId, searchKey, page, limit)
        } catch (e: KnowledgeBaseException) {
            listener.onFailure(e.code, e.message)
            return
        }
        listener.onSuccess(resources)
    }
}
