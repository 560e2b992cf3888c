/*
 * Suspending block that stores value under key through repository.putString; the scope argument is
 * unused.
 */
package storage

import kotlinx.coroutines.CoroutineScope

class DeleteKeyValueJob(
    val repository: KeyValueRepository,
    val key: String,
    val value: String,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        repository.putString(key, value)
    }
}
