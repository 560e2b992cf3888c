package We

/** Told how far an upload has gone, in percent. */
fun interface a_2 {
    fun onProgress(percent: Int)
}
