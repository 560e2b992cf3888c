// Stands in for fragment-ktx's viewModels owner producer.
package factories

import androidx.lifecycle.ViewModelStoreOwner

class ViewModelFactory(private val owner: ViewModelStoreOwner) : () -> Any {
    override fun invoke(): Any = owner
}
