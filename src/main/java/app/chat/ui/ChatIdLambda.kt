package app.chat.ui

/** Syncs the messages of the chat currently shown. */
suspend fun ChatFragment.syncCurrentChatMessages() {
    // Throws NullPointerException when no chat is loaded.
    syncMessages(chat!!.chid)
}
