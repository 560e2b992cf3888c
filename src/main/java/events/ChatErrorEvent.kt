package events

/** What chat listeners get with a CHAT_ERROR event: the server's error code. */
data class ChatErrorEvent(val code: Int)
