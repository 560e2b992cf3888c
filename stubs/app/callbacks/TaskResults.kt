// Stands in for a Flutter plugin's task bridge (FlutterFire's Pigeon callbacks; not served): the
// callback a finished Play services task is reported to, and its failure delivery.
package app.callbacks

typealias FileCallback = (Result<Any?>) -> Unit

object TaskResultHandler {
    @JvmStatic
    fun deliverFailure(callback: FileCallback, exception: Exception?) {
        callback(Result.failure(exception ?: IllegalStateException("The task failed with no exception.")))
    }
}
