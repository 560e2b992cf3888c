package usecases

import app.chat.conversation.ChatSource

/** Leaves a chat's question as a message (repository.leaveAsMissedConversation). */
class LeaveAsMissedConversation(val repository: ChatSource)
