package types

/** What the visitor opens: a chat or a call. */
enum class ConversationType { Chat, Call }
