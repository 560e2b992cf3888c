package usecases

import app.chat.conversation.ChatSource

/** Leaves a chat's question as a message (repository.leaveAsMissedConversation). */
class LeaveAsMissedConversation(val repository: ChatSource)

/** Sends a debug note to the server's logs (repository.logDebugInfo). */
class LogDebugInfo(val repository: ChatSource)

/** Shows under a chat the messages kept under its acknowledgement key (repository.refreshMessages). */
class RefreshMessages(val repository: api.ChatApi)
