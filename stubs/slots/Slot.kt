// Stands in for a state-flow slot of kotlinx.coroutines' shared-flow internals.
package slots

class Slot(@JvmField var value: Any? = null)
