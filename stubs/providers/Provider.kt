// Stands in for a dependency-injection provider (datatransport's generated component, not served).
package providers

fun interface Provider {
    fun get(): Any
}
