// Stands in for the webview plugin's error helper (a Flutter plugin, not served here).
package p0

object PigeonErrors {
    @JvmStatic
    fun createError(code: String, message: String, details: String): IllegalStateException =
        IllegalStateException("$code: $message $details")
}
