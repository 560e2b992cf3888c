// Stands in for Guava's ImmutableList.Builder (Guava is not in the build): items added in order.
package immutable

class ListBuilder {
    private val items = ArrayList<Any?>()

    fun add(item: Any?): ListBuilder = apply { items.add(item) }

    fun addAll(more: Iterable<Any?>): ListBuilder = apply { items.addAll(more) }

    fun build(): List<Any?> = java.util.Collections.unmodifiableList(ArrayList(items))
}
