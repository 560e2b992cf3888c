package core

/** The chat the chat screen shows, if it is open. */
object ActiveChatTracker {
    data class ActiveChat(val chatId: String?, val isOpen: Boolean)

    @Volatile
    private var activeChat = ActiveChat(null, false)

    @JvmStatic
    fun getActiveChat(): ActiveChat = activeChat

    @JvmStatic
    fun updateActiveChat(chatId: String?, isOpen: Boolean) {
        activeChat = ActiveChat(chatId, isOpen)
    }
}
