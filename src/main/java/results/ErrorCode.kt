package results

/** The SDK's errors reported to the host app through a failed Result. */
enum class ErrorCode(val code: Int, val message: String) {
    InvalidInput(604, "Invalid input"),
}
