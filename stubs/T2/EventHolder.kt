// Stands in for the holder of an event-bus dispatcher (library not identified, so not served).
package T2

class EventHolder(@JvmField val dispatcher: Any)
