package chatui

/** The chat screen as the message rows reach it (their listener): the chat fragment. */
typealias ChatScreen = app.chat.ui.ChatFragment
