/*
 * Looks up conversation attributes in the shared CacheProvider cache, either by conversation id or
 * the last stored set, and converts them with toConversationAttributes. Each read is wrapped in
 * runCatching, so an exception is logged and becomes a failed operation result rather than
 * propagating.
 */
package app.preferences

import app.cache.CacheProvider
import app.cachesupport.cache
import app.commonpreferences.CommonPreferencesRepository
import app.extensions.toConversationAttributes
import app.resultmapping.toOperationResult
import com.zoho.livechat.android.utils.LiveChatUtil

internal class ConversationAttributesReader(
    private val commonPreferencesRepository: CommonPreferencesRepository,
) {
    fun getConversationAttributesById(
        id: String,
    ) =
        runCatching {
            with(
                receiver = CacheProvider,
            ) {
                // An id that is not in the map gives null here, which ends up as a successful
                // result holding null rather than as a failure.
                cache.conversationAttributesMap[id]?.toConversationAttributes()
            }
        }
            .onFailure(
                action = LiveChatUtil::log,
            )
            .toOperationResult()

    /**
     * Reads without the lock that ConversationAttributesWriter takes, so it can run concurrently
     * with a save.
     */
    fun getLastConversationAttributes() =
        runCatching {
            with(
                receiver = CacheProvider,
            ) {
                cache.lastConversationAttributes?.toConversationAttributes()
            }
        }
            .onFailure(
                action = LiveChatUtil::log,
            )
            .toOperationResult()
}
