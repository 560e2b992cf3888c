/*
 * Renders a throwable's full stack trace, with its causes, as text.
 */
package errors

object ThrowableUtils {
    @JvmStatic
    fun getStackTrace(throwable: Throwable): String = throwable.stackTraceToString()
}
