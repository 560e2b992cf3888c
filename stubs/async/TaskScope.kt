package async

/** Stands in for kotlinx.coroutines.CoroutineScope under the name its callers use. */
typealias TaskScope = kotlinx.coroutines.CoroutineScope
