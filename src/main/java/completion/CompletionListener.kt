package completion

import results.Result

/** Told once how an SDK call ended. */
fun interface CompletionListener {
    fun onComplete(result: Result)
}
