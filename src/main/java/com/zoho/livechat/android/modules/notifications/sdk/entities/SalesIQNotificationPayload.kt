package com.zoho.livechat.android.modules.notifications.sdk.entities

import java.io.Serializable

/** What an SDK notification is about; carried in the tap intent as the "payload" extra. */
sealed class SalesIQNotificationPayload : Serializable {
    /** A message in a chat. */
    data class Chat(
        val message: String?,
        val visitorId: String?,
        val chatId: String?,
        val operatorName: String?,
        val operatorEmail: String?,
        val departmentName: String?,
        val operatorId: String?,
        val senderName: String?,
        val title: String?,
    ) : SalesIQNotificationPayload()

    /** A chat has ended. */
    data class EndChatDetails(val chatId: String?, val message: String?) : SalesIQNotificationPayload()
}
