package dispatchers

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/** The dispatchers the SDK's blocking lookups run on. */
object DispatcherProvider {
    @JvmField
    val io: CoroutineDispatcher = Dispatchers.IO
}
