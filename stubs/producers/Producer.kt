// Stands in for a generated factory's producer (datatransport, not served).
package producers

fun interface Producer {
    fun produce(): Any
}
