package app.providers

import chatsource.ChatSourceHandler

/** The form's view of the visitor's chats (PreChatViewModelProvider 0). */
class ChatListDataProvider(val handler: ChatSourceHandler)
