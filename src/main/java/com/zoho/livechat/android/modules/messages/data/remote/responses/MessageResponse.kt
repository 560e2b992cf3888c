package com.zoho.livechat.android.modules.messages.data.remote.responses

import com.google.gson.annotations.SerializedName

/** A message as the server sends it. */
class MessageResponse {
    /** The meta of an info message: who did what, and its mode (e.g. MISSED_CHAT). */
    data class Message(
        @SerializedName("user_list") val userList: String?,
        @SerializedName("operation_user") val operationUser: String?,
        @SerializedName("transfer_to") val transferTo: String?,
        @SerializedName("operation") val operation: String?,
        @SerializedName("media") val media: String?,
        @SerializedName("mode") val mode: String?
    )
}
