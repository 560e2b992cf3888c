package com.zoho.livechat.android.modules.common.domain.entities

/** A bot form: the messages that ask for visitor fields (and for a department, by suggestions). */
class Form(val messages: List<Message>? = null) {
    data class Message(val meta: Meta?) {
        data class Meta(val inputCard: InputCard?, val suggestions: List<Any?>? = null) {
            data class InputCard(val type: Type?) {
                /** The visitor field an input card asks for. */
                enum class Type { VisitorName, VisitorEmail, VisitorPhone, Campaign }
            }
        }

        companion object {
            /**
             * Whether the visitor's question can go out now: the form message asks for nothing,
             * or for a visitor field that is known already.
             */
            @JvmStatic
            fun canSendQuestion(message: Message?, conversationId: String?): Boolean {
                val field = message?.meta?.inputCard?.type ?: return true
                val application = com.zoho.livechat.android.provider.MobilistenInitProvider.application ?: return false
                val source = synchronized(app.chat.conversation.ChatSource.lock) {
                    app.chat.conversation.ChatSource.instance
                        ?: app.chat.conversation.ChatSource(application).also { app.chat.conversation.ChatSource.instance = it }
                }
                return !source.getVisitorFieldValue(field).data.isNullOrBlank()
            }
        }
    }

    /** How the brand's form asks: as chat messages in the conversation, or as a form before it. */
    enum class Type {
        Conversation, General;

        companion object {
            @JvmStatic
            fun from(value: String?): Type? = values().firstOrNull { it.name.equals(value, ignoreCase = true) }
        }
    }
}
