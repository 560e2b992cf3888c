package calls

/** What a call from the form carries. */
enum class CallType { Audio }
