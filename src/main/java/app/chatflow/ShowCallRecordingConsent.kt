/*
 * An event holding the context, the chat, an optional question and optional form fields for
 * showing a call recording consent step.
 */
package app.chatflow

import android.content.Context
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.messages.domain.entities.Message

data class ShowCallRecordingConsent(
    val context: Context,
    val salesIQChat: SalesIQChat,
    val question: Message?,
    val providedFields: List<*>?
) : ChatEvent()
