// Stands in for CameraX's FutureCallback (CameraX is not served): told a future's result or failure.
package callbacks

interface FutureCallback {
    fun onSuccess(result: Any?)

    fun onFailure(error: Throwable)
}
