/*
 * Kind 0 registers itself with the registry under a fixed key when constructed. When state is
 * saved, it writes its set of class names as the list classes_to_restore. Kind 1 only wraps an
 * activity; its saveState reads the activity's delegate and returns a new, empty Bundle.
 */
package app.savedstate

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity as DelegatingActivity
import androidx.savedstate.SavedStateRegistry
import androidx.savedstate.SavedStateRegistry.SavedStateProvider

class RestarterState private constructor(val kind: Int, val holder: Any) : SavedStateProvider {

    constructor(registry: SavedStateRegistry) : this(0, mutableSetOf<String>()) {
        registry.registerSavedStateProvider(
            "androidx.savedstate.Restarter",
            this
        )
    }

    constructor(holder: DelegatingActivity) : this(1, holder)

    override fun saveState(): Bundle = when (kind) {
        0 -> Bundle().apply {
            putStringArrayList(
                "classes_to_restore",
                ArrayList(holder as MutableSet<String>)
            )
        }
        else -> Bundle().apply {
            (holder as DelegatingActivity).delegate
        }
    }
}
