// Stands in for lifecycle's ViewModelKt under the short name its callers use: f(model) is the
// model's viewModelScope.
package androidx.lifecycle

import kotlinx.coroutines.CoroutineScope

object T_2 {
    @JvmStatic
    fun f(model: ViewModel): CoroutineScope = model.viewModelScope

    /** The owner's store of view models. */
    @JvmStatic
    fun g(owner: ViewModelStoreOwner): Any = owner.viewModelStore
}
