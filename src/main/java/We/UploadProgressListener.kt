package We

/** Told how far an upload has gone, in percent. */
fun interface UploadProgressListener {
    fun onProgress(percent: Int)
}
