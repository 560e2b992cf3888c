package preferences

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import kotlinx.coroutines.CoroutineScope
import telemetry.Telemetry

/**
 * A named preferences store as a property of a context: one DataStore per process for the name,
 * run in the given scope; a corrupt file is replaced through the handler when there is one.
 */
class PreferenceStoreDelegate(
    val name: String,
    corruptionHandler: ReplaceFileCorruptionHandler<Preferences>?,
    val telemetry: Telemetry,
    val scope: CoroutineScope
) : ReadOnlyProperty<Context, DataStore<Preferences>> {
    private val delegate = preferencesDataStore(name, corruptionHandler, scope = scope)

    override fun getValue(thisRef: Context, property: KProperty<*>): DataStore<Preferences> =
        delegate.getValue(thisRef, property)
}
