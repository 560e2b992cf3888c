/*
 * Reads the cached value from the shared CacheProvider cache, logs any exception and wraps the
 * outcome as an operation result.
 */
package app.preferences

import app.cache.CacheProvider
import app.cachesupport.cache
import app.commonpreferences.CommonPreferencesRepository
import app.resultmapping.toOperationResult
import com.zoho.livechat.android.utils.LiveChatUtil

internal class CachedValueReader(
    private val commonPreferencesRepository: CommonPreferencesRepository,
) {
    fun getCachedValue() =
        runCatching {
            with(
                receiver = CacheProvider,
            ) {
                // Read without taking CommonPreferencesRepository.lock, unlike the writers in this
                // package.
                cache.cachedValue
            }
        }
            .onFailure(
                action = LiveChatUtil::log,
            )
            .toOperationResult()
}
