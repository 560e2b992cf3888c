/*
 * Checks that the SDK is initialized, fetches the departments and parses the response's data
 * member into a Department list. It then replaces the stored channel, keeping its id and name, and
 * reports the departments to the callback as maps. An uninitialized SDK or a
 * KnowledgeBaseException ends in onFailure and leaves the channel unchanged.
 */
package departments

import com.google.gson.reflect.TypeToken
import com.zoho.livechat.android.modules.core.domain.entities.Channel
import conversion.Converters
import knowledgebase.KnowledgeBaseException
import knowledgebase.KnowledgeBaseRepository
import kotlinx.coroutines.CoroutineScope
import plugin.DepartmentsCallback
import sdk.SdkState
import session.ChannelStore
import kotlin.coroutines.Continuation

/** Fetches the channel's chat and call departments from the server and keeps them as the channel. */
class FetchDepartmentsTask(
    private val callback: DepartmentsCallback,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (SdkState.isUninitialized()) {
            callback.onFailure(500, "Mobilisten not initialized")
            return
        }
        val departments: List<Channel.Department> = try {
            val data = KnowledgeBaseRepository.get(KnowledgeBaseRepository.address("visitor/v2/%1\$s/departments")).get("data")
            // A missing or null data member gives an empty list, so the channel is then stored
            // with no departments.
            Converters.gson.getValue().fromJson(data, object : TypeToken<List<Channel.Department>>() {}.type) ?: emptyList()
        } catch (e: KnowledgeBaseException) {
            callback.onFailure(e.code, e.message)
            return
        }
        val channel = ChannelStore.getChannel()
        // Without a stored channel, the new one has a null id and name.
        ChannelStore.setChannel(Channel(channel?.id, channel?.name, departments))
        // Each map's name prefers displayName, and available is true only when isOnline is true.
        callback.onSuccess(Converters.toDepartmentMaps(departments))
    }
}
