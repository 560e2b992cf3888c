/*
 * Converts conversation attributes with toSalesIQConversationAttributes and stores them in the
 * shared CacheProvider cache, either under a conversation id or as the last set. Every write holds
 * CommonPreferencesRepository.lock, so writes from different threads run one at a time.
 */
package app.preferences

import app.cache.CacheProvider
import app.cachesupport.cache
import app.cachesupport.toSalesIQConversationAttributes
import app.commonpreferences.CommonPreferencesRepository
import model.ConversationAttributes
import app.resultmapping.toOperationResult
import com.zoho.livechat.android.utils.LiveChatUtil

internal class ConversationAttributesWriter(
    private val commonPreferencesRepository: CommonPreferencesRepository,
) {
    /**
     * Returns Unit: the operation result built at the end is not returned, so callers learn of a
     * failure only through the LiveChatUtil log.
     */
    fun saveConversationAttributes(
        conversationAttributes: ConversationAttributes,
        id: String,
    ) {
        runCatching {
            // The lock is the companion-level object shared by every repository instance, so it
            // serializes writes across all writer instances.
            synchronized(
                lock = CommonPreferencesRepository.lock,
            ) {
                with(
                    receiver = CacheProvider,
                ) {
                    // Saving again under the same id replaces the earlier entry.
                    cache.conversationAttributesMap[id] = conversationAttributes.toSalesIQConversationAttributes()
                }
            }
        }
            .onFailure(
                action = LiveChatUtil::log,
            )
            .toOperationResult()
    }

    /**
     * Replaces the single last-conversation slot; like saveConversationAttributes, it reports
     * failures only through the log.
     */
    fun saveLastConversationAttributes(
        conversationAttributes: ConversationAttributes?,
    ) {
        runCatching {
            synchronized(
                lock = CommonPreferencesRepository.lock,
            ) {
                with(
                    receiver = CacheProvider,
                ) {
                    cache.lastConversationAttributes = conversationAttributes.toSalesIQConversationAttributes()
                }
            }
        }
            .onFailure(
                action = LiveChatUtil::log,
            )
            .toOperationResult()
    }
}
