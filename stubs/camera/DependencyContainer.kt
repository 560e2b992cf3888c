// Stands in for a component runtime's container (Firebase's ComponentContainer; firebase-common is
// not on this build's class path): the dependencies by class.
package camera

class DependencyContainer(private val dependencies: Map<Class<*>, Any>) {
    fun get(type: Class<*>): Any? = dependencies[type]
}
