// Stands in for a piece of Media3 Transformer (its module is not in the build; the real piece is internal): the listener event of a failed export.
package events

class ErrorEvent(val session: Any, val result: Any, val error: Throwable)
