// Stands in for the host of a media component (library not identified, so not served).
package mediahost

fun interface ComponentHost {
    fun post(work: Runnable)
}
