package com.zoho.salesiqembed

import app.chat.card.BaseMessageHolder
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.messages.domain.entities.Message

/**
 * What a file (kind 4) or audio (kind 5) row does once its action (resend or download) started:
 * the row binds the message again, so its status icon and progress show the new state.
 */
class MessageRebinder(private val holder: BaseMessageHolder, private val kind: Int) : (SalesIQChat?, Message) -> Unit {
    override fun invoke(chat: SalesIQChat?, message: Message) {
        holder.bindMessage(chat, message)
    }
}
