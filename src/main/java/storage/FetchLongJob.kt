/*
 * Suspending block that writes defaultValue into the repository context's DataStore under a long
 * key named label, overwriting any existing entry; the scope is unused.
 */
package storage

import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.longPreferencesKey
import kotlinx.coroutines.CoroutineScope

class FetchLongJob(
    val label: String,
    val repository: KeyValueRepository,
    val defaultValue: Long,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val source = longPreferencesKey(label)
        val holder = repository.context.dataStore
        holder.edit { preferences -> preferences[source] = defaultValue }
    }
}
