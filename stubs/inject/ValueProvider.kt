package inject

/** Stands in for a dependency-injection provider. */
fun interface ValueProvider {
    fun get(): Any?
}
