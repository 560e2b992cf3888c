/*
 * A suspending step that fetches knowledge-base categories, narrowed by department and parent
 * category when given, and reports the list or the failure's SDK code and message to the listener.
 */
package knowledgebase

import com.zoho.livechat.android.modules.knowledgebase.ui.listeners.ResourceCategoryListener
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** Fetches the knowledge-base categories (under a department or parent category, when given). */
class FetchCategoriesTask(
    private val departmentId: String?,
    private val parentCategoryId: String?,
    private val listener: ResourceCategoryListener,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val categories = try {
            KnowledgeBaseRepository.fetchCategories(departmentId, parentCategoryId)
        } catch (e: KnowledgeBaseException) {
            // Only KnowledgeBaseException is caught, and the return keeps onSuccess from following
            // onFailure; any other exception leaves this call.
            listener.onFailure(e.code, e.message)
            return
        }
        listener.onSuccess(categories)
    }
}
