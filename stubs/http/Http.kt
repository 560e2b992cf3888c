// OkHttp's call and response under the names the code uses, and stand-ins for the callback and
// future that an OkHttp-to-future (or coroutine) adapter hands results to (the code's own shape,
// which OkHttp's Callback does not have).
package http

import java.util.concurrent.CompletableFuture

typealias Call = okhttp3.Call

typealias Response = okhttp3.Response

typealias CallFuture = CompletableFuture<Response>

interface ResponseCallback {
    fun onResponse(call: Call?, response: Response)

    fun onFailure(call: Call?, error: Throwable)
}
