package logs

import com.google.gson.annotations.SerializedName

/** A log entry sent to the server. */
abstract class LogEvent(@SerializedName("type") val type: String, @SerializedName("message") val message: String?)

/** Something the SDK could not do, with a code saying which check failed. */
class ErrorLog(message: String?, @SerializedName("code") val code: Int) : LogEvent("error", message)

/** An exception, with its stack trace. */
class ExceptionLog(message: String?, @SerializedName("stack_trace") val stackTrace: String?) : LogEvent("exception", message)

/** The live socket could not connect. */
class SocketFailureLog : LogEvent("socket_failure", "Socket connection failed")
