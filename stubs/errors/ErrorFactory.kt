// Stands in for the webview plugin's Pigeon error builder: the error as the channel sends it.
package errors

object ErrorFactory {
    @JvmStatic
    fun create(code: String, message: String?, details: Any?): List<Any?> = listOf(code, message, details)
}
