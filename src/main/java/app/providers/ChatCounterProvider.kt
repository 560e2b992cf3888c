package app.providers

import chatsource.ChatSourceHandler

/** The form's count of the visitor's chats (PreChatViewModelProvider 6). */
class ChatCounterProvider(val handler: ChatSourceHandler)
