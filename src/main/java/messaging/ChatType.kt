package messaging

/** What a sent message carries. */
enum class ChatType { Text, Audio }
