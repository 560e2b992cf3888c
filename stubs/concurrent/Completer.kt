// androidx.concurrent's CallbackToFutureAdapter.Completer under the name the code uses (untyped).
package concurrent

typealias Completer = androidx.concurrent.futures.CallbackToFutureAdapter.Completer<Any?>

typealias ObservableFuture = com.google.common.util.concurrent.ListenableFuture<*>
