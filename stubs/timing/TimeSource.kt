// Stands in for datatransport's Clock (not served).
package timing

fun interface TimeSource {
    fun getTime(): Long
}
