package conversion

/** A value made on first use (Java-style getValue(), for callers that read it so). */
class ValueHolder<T>(initializer: () -> T) {
    private val lazyValue = lazy(initializer)

    fun getValue(): T = lazyValue.value
}
