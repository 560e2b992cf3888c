package B9

/** Hears whether an SDK action that was handed to the app's listener went through. */
fun interface ActionCallback {
    fun onComplete(success: Boolean)
}
