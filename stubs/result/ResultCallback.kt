package result

import androidx.activity.result.ActivityResultCallback

/**
 * Stands in for androidx's ActivityResultCallback under the name its callers use. Callers
 * implement either onResult (raw) or onPermissionResult (typed); the result reaches the one
 * that is implemented.
 */
interface ResultCallback<T> : ActivityResultCallback<T> {
    @Suppress("UNCHECKED_CAST")
    fun onResult(result: Any?): Unit = onPermissionResult(result as T)

    fun onPermissionResult(granted: T): Unit = onResult(granted)

    override fun onActivityResult(result: T): Unit = onResult(result)
}
