// Stands in for a callback resumed with a value (its library is not identified, so not served).
package K9

fun interface CoroutineCallback {
    fun invoke(value: Any?)
}
