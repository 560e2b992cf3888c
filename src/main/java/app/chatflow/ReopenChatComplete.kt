/*
 * An event with a reopen attempt's result, the chat and an optional error code.
 */
package app.chatflow

import com.zoho.livechat.android.models.SalesIQChat

data class ReopenChatComplete(
    val isSuccess: Boolean,
    val chat: SalesIQChat?,
    val errorCode: Int? = null
) : ChatEvent()
