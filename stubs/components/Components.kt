package components

import inject.ValueProvider

// Stand-ins for a component runtime's deferred provider and lazy set (their real fields are private).

/** A provider whose value is handed in later; until then delegate is NOT_PROVIDED and handler waits. */
class DeferredProvider(@JvmField var handler: ((ValueProvider) -> Unit)?) : ValueProvider {
    @JvmField
    var delegate: ValueProvider = NOT_PROVIDED

    override fun get(): Any? = delegate.get()

    companion object {
        @JvmField
        val NOT_PROVIDED: ValueProvider = ValueProvider { null }
    }
}

/** A set filled from providers: queued until actualSet exists, then resolved at once. */
class LazyCollection {
    @JvmField
    var actualSet: MutableSet<Any?>? = null
    @JvmField
    val pendingProviders: MutableSet<ValueProvider> = HashSet()
}

/** A component runtime's factory: builds its component from the container's dependencies. */
interface ComponentFactory {
    fun create(container: camera.DependencyContainer): Any?
}

/** A component as the runtime registers it: the factory that builds it. */
class ComponentSpec(@JvmField val factory: ComponentFactory)
