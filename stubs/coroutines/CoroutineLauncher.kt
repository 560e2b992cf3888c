// Stands in for kotlinx-coroutines' launch$default and runBlocking in the form the compiled callers
// use (scope, context or null, start or null, block, defaults mask); hands on to the real ones.
package coroutines

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

object CoroutineLauncher {
    @JvmStatic
    fun launch(scope: CoroutineScope, context: CoroutineContext?, start: CoroutineStart?, block: suspend CoroutineScope.() -> Unit, mask: Int): Job =
        launchJob(scope, context, start, block, mask)

    @JvmStatic
    fun launchJob(scope: CoroutineScope, context: CoroutineContext?, start: CoroutineStart?, block: suspend CoroutineScope.() -> Unit, mask: Int): Job =
        scope.launch(context ?: EmptyCoroutineContext, start ?: CoroutineStart.DEFAULT, block)

    @JvmStatic
    fun <T> runBlockingOn(context: CoroutineContext, block: suspend CoroutineScope.() -> T): T = runBlocking(context, block)
}
