package app.chat.ui

/** Syncs the messages of the chat currently shown. */
suspend fun ChatFragment2.syncCurrentChatMessages() {
    // Throws NullPointerException when no chat is loaded.
    syncMessages(chat!!.chid)
}
