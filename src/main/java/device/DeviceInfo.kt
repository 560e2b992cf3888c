package device

/** What the SDK knows of the device and the running app: which chat screen is open. */
object DeviceInfo {
    @Volatile
    private var openChatId: String? = null

    /** Marks the chat as shown (or no longer shown) on screen. */
    @JvmStatic
    fun setChatOpen(chatId: String?, isOpen: Boolean) {
        if (isOpen) {
            openChatId = chatId
        } else if (openChatId == chatId) {
            openChatId = null
        }
    }

    /** True while the chat's screen is open, so its new messages need no notification. */
    @JvmStatic
    fun isChatOpen(chatId: String?): Boolean = chatId != null && openChatId == chatId
}
