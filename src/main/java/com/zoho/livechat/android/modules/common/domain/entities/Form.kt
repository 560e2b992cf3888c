package com.zoho.livechat.android.modules.common.domain.entities

/** A bot form: the message that asks for a visitor field. */
class Form {
    data class Message(val meta: Meta?) {
        data class Meta(val inputCard: InputCard?) {
            data class InputCard(val type: Type?) {
                /** The visitor field an input card asks for. */
                enum class Type { VisitorName, VisitorEmail, VisitorPhone, Campaign }
            }
        }
    }
}
