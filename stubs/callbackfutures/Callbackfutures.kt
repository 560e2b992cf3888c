// androidx.concurrent's CallbackToFutureAdapter pieces under the names the code uses (untyped).
package callbackfutures

typealias Completer = androidx.concurrent.futures.CallbackToFutureAdapter.Completer<Any?>

typealias CompleterResolver = androidx.concurrent.futures.CallbackToFutureAdapter.Resolver<Any?>

typealias CompleterFuture = com.google.common.util.concurrent.ListenableFuture<Any?>
