package dispatchers

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/** The dispatcher of blocking work (disk, network) that the chat screen's loaders run on. */
object IoScheduler {
    @JvmField
    val instance: CoroutineDispatcher = Dispatchers.IO
}
