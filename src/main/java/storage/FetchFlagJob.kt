/*
 * Suspending block that writes flag into the repository context's preferences DataStore under a
 * boolean key named label, replacing any earlier value; the scope argument is unused.
 */
package storage

import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import kotlinx.coroutines.CoroutineScope

class FetchFlagJob(
    val label: String,
    val repository: KeyValueRepository,
    val flag: Boolean,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val kvFlow = booleanPreferencesKey(label)
        val multiProcessScope = repository.context.dataStore
        multiProcessScope.edit { preferences -> preferences[kvFlow] = flag }
    }
}
