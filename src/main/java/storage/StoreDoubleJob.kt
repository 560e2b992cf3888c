/*
 * Suspending block that writes value into the repository context's preferences DataStore under a
 * double key named label, replacing any earlier value; the scope argument is unused.
 */
package storage

import androidx.datastore.preferences.core.doublePreferencesKey
import androidx.datastore.preferences.core.edit
import kotlinx.coroutines.CoroutineScope

class StoreDoubleJob(
    val label: String,
    val repository: KeyValueRepository,
    val value: Double,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val prefKey = doublePreferencesKey(label)
        val contextHolder = repository.context.dataStore
        contextHolder.edit { preferences -> preferences[prefKey] = value }
    }
}
