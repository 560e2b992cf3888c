/*
 * Describes the JSON body the server returns for a conversation, read with Gson. Each property
 * takes the field named in its SerializedName, so the Kotlin name can differ from the JSON; for
 * example, referenceId reads visit_id. Every field except the acknowledgement key has a null
 * default, so a field missing from the body stays null. The nested types hold the department,
 * media, chat state and attender objects.
 */
package com.zoho.livechat.android.modules.conversations.data.remote.entities

import com.google.gson.annotations.SerializedName
import com.zoho.livechat.android.modules.calls.data.model.MediaResponse

/** A conversation as the server answers an open or leave-message request. */
data class ConversationResponse(
    @SerializedName("acknowledgement_key") val acknowledgementKey: String?,
    @SerializedName("type") val type: Type? = null,
    @SerializedName("chat_id") val chatId: String? = null,
    @SerializedName("id") val id: String? = null,
    @SerializedName("wms_chat_id") val wmsChatId: String? = null,
    @SerializedName("last_modified_time") val lastModifiedTime: Long? = null,
    @SerializedName("start_time") val startTime: String? = null,
    @SerializedName("end_time") val endTime: Long? = null,
    @SerializedName("missed_time") val missedTime: Long? = null,
    @SerializedName("visit_id") val referenceId: String? = null,
    @SerializedName("question") val question: String? = null,
    @SerializedName("department") val department: Department? = null,
    @SerializedName("media") val mediaData: MediaData? = null,
    @SerializedName("queue_type") val queueType: String? = null,
    @SerializedName("module") val module: String? = null,
    @SerializedName("chat_status") val chatStatus: ChatStatus? = null,
    @SerializedName("attender") val attender: Attender? = null,
    @SerializedName("current_position") val currentPosition: String? = null,
    @SerializedName("average_response_time") val averageResponseTime: String? = null
) {
    /**
     * Gson matches the type field against these constant names as written, so the JSON must carry
     * Chat or Call in that case; any other value is read as null.
     */
    enum class Type { Chat, Call }

    data class Department(@SerializedName("id") val id: String?, @SerializedName("name") val name: String?)

    data class MediaData(
        @SerializedName("operation") val operation: MediaResponse.Operation?,
        @SerializedName("media_id") val mediaId: String?
    )

    data class ChatStatus(@SerializedName("state") val state: Int?)

    /**
     * Both flags are nullable Booleans, so a body that leaves out is_bot or call_enabled gives
     * null here, not false.
     */
    data class Attender(
        @SerializedName("id") val id: String?,
        @SerializedName("image_key") val imageKey: String?,
        @SerializedName("name") val name: String?,
        @SerializedName("call_enabled") val callEnabled: Boolean?,
        @SerializedName("is_bot") val isBot: Boolean?
    )
}
