package results

/** Which part of the SDK a result came from. */
enum class MessagesSource { Messages, Conversations }

/** How a call ended, as the screen tells it; message is the text shown for a failure. */
sealed class ResultKind(val message: String?) {
    object SuccessKind : ResultKind(null)
    object NoErrorKind : ResultKind(null)
    class FailureKind(val code: Int, message: String?) : ResultKind(message)

    companion object {
        /** The kind of a failed call's error. */
        @JvmStatic
        fun from(code: Int, message: String?, source: MessagesSource): ResultKind = FailureKind(code, message)
    }
}
