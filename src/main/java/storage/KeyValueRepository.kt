package storage

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.doublePreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/** The SDK's key-value DataStore, one per application. */
val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "siq_key_values")

/**
 * Key-value store on DataStore. Writes run as jobs on [scope]; reads suspend until DataStore
 * answers.
 */
class KeyValueRepository(
    context: Context,
    val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO),
) {
    val context: Context = context.applicationContext

    suspend fun putString(key: String, value: String) {
        context.dataStore.edit { preferences -> preferences[stringPreferencesKey(key)] = value }
    }

    fun save(key: String, value: String): Job = scope.launch(block = SaveKeyValueJob(this, key, value))

    fun update(key: String, value: String): Job = scope.launch(block = UpdateKeyValueJob(this, key, value))

    fun delete(key: String, value: String): Job = scope.launch(block = DeleteKeyValueJob(this, key, value))

    fun putFlag(label: String, flag: Boolean): Job = scope.launch(block = FetchFlagJob(label, this, flag))

    fun putLong(label: String, value: Long): Job = scope.launch(block = FetchLongJob(label, this, value))

    fun putDouble(label: String, value: Double): Job = scope.launch(block = StoreDoubleJob(label, this, value))

    suspend fun getString(key: String): String? = context.dataStore.data.first()[stringPreferencesKey(key)]

    suspend fun getFlag(label: String): Boolean? = context.dataStore.data.first()[booleanPreferencesKey(label)]

    suspend fun getLong(label: String): Long? = context.dataStore.data.first()[longPreferencesKey(label)]

    suspend fun getDouble(label: String): Double? = context.dataStore.data.first()[doublePreferencesKey(label)]
}
