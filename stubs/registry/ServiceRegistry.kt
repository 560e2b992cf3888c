// Stands in for DataStore's set of files that have an active store (one store per file path).
package registry

object ServiceRegistry {
    @JvmField
    val lock = Any()

    @JvmField
    val registry: MutableSet<String> = LinkedHashSet()
}
