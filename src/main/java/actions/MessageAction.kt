package actions

/** What the visitor can do with a message from its options menu; the menu lists them in this order. */
enum class MessageAction {
    Reply,
    Edit,
    Copy,
    Delete,
    Retry
}
