// Stands in for the credentials library's dispatch event and process request (not served).
package O0

class DispatchEvent(@JvmField val payload: Any?)

class ProcessRequest(@JvmField val payload: Any?)
