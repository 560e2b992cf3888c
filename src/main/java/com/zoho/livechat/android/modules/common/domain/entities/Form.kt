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
    }
}
