// Stands in for an event-bus event (its library is not identified, so not served).
package Sc

class Event(@JvmField val name: String, @JvmField val payload: Any?)
