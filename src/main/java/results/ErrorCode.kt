package results

/** The SDK's errors reported to the host app through a failed Result. */
enum class ErrorCode(val code: Int, val message: String) {
    InvalidInput(604, "Invalid input"),
    /** The server has no conversation with the chat's id (it was deleted there). */
    INVALID_CONVERSATION_ID(1001, "Invalid conversation id"),
}
