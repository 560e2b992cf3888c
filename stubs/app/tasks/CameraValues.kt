package app.tasks

// Stand-ins for a camera library's observable pieces and a credentials library's error, under the names
// the code uses.

/** An observable's value (the camera library's LiveDataObservable.Result). */
class ResultValue(@JvmField val value: Any?)

/** Told of each new value of an observable (the camera library's Observable.Observer). */
fun interface ValueListener {
    fun onValue(value: Any?)
}

/** A credentials request that failed for a reason the provider gave no type for. */
class ErrorResult(message: String?) : Exception(message)
