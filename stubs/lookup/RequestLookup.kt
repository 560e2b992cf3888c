// Stands in for a library lookup of a stored value by a key computed on demand.
package lookup

class RequestLookup(val store: Store, private val keyOf: () -> String) {
    class Store {
        private val values = HashMap<String, Any>()
        fun put(key: String, value: Any) { values[key] = value }
        fun find(key: String): Any = values[key] ?: Unit
    }

    fun key(): String = keyOf()
}
