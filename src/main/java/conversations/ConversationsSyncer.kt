/*
 * Keeps the ChatSource it is built with as a public property.
 */
package conversations

import app.chat.conversation.ChatSource

class ConversationsSyncer(val conversationsRepository: ChatSource)
