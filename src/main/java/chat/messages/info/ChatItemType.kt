package chat.messages.info

/** What a partial rebind of a chat row carries: Progress is a file transfer's new percentage. */
enum class ChatItemType {
    Progress
}
