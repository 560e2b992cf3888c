// Stands in for a plugin's call outcome (a value or an error with code and message).
package outcome

class Outcome(private val value: Any?, private val error: Error?) {
    class Error(private val code: Int?, private val message: String?) {
        fun getCode(): Int? = code
        fun getMessage(): String? = message
    }

    fun isSuccessful(): Boolean = error == null
    fun getValue(): Any? = value
    fun getError(): Error? = error
}
