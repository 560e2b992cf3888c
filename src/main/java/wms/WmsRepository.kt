/*
 * Builds the JSON bodies for the chat server's conversation calls and sends each one through the
 * shared request helper in the companion. Each public call fills a JsonObject with snake_case keys
 * and builds its path with url from the screen name, plus the conversation id where one is needed.
 * request then runs the blocking HTTP call on the IO dispatcher and turns the reply into a
 * response holding either decoded data or an error. joinConversation and updateEmail pass that
 * result through withoutData, which keeps only success or the error. The class holds no instance
 * state; every call shares the companion's gson and JSON media type.
 */
package wms

import app.network.ExtrasSerializer
import app.network.ServiceFactory
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.zoho.livechat.android.modules.common.data.remote.responses.SalesIQResponse
import com.zoho.livechat.android.modules.conversations.data.remote.entities.ConversationResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import types.ConversationType
import java.lang.reflect.Type

/**
 * The conversation calls to the chat server (visitor/v2/{screen}/conversations...): open, join,
 * leave a message and update the visitor's email. Each answers the server's data or error.
 */
class WmsRepository {

    suspend fun openConversation(
        screenName: String, appId: String?, visitorWmsId: String?, question: String, acknowledgementKey: String,
        questionId: String, title: String?, conversationType: ConversationType, isLoggerEnabled: Boolean,
        userLeaving: Boolean, isAction: Boolean, sessionId: String?, visitorKey: String?, cvuid: String?,
        name: String?, email: String?, phone: String?, department: String?, customMessage: String?,
        pageTitle: String?, pageUrl: String?, referenceId: String?, visitorInfo: Map<String, String>?,
        respondedMessage: JsonElement?, lastOpenedTime: Long?, trackingData: String?,
        isCampaignSuggestionsSubscribed: Boolean?, triggerId: String?, triggerPayload: JsonElement?,
        customSecretFields: JsonObject?
    ): SalesIQResponse<ConversationResponse> {
        // Optional arguments are added even when they are null; in that case addProperty stores a
        // JSON null under the key instead of leaving the key out.
        val body = JsonObject()
        body.addProperty("app_id", appId)
        body.addProperty("visitor_wms_id", visitorWmsId)
        body.addProperty("question", question)
        body.addProperty("acknowledgement_key", acknowledgementKey)
        body.addProperty("question_id", questionId)
        body.addProperty("title", title)
        // The server receives the enum constant's Kotlin name, so renaming a ConversationType
        // constant changes the value sent.
        body.addProperty("type", conversationType.name)
        body.addProperty("is_logger_enabled", isLoggerEnabled)
        body.addProperty("user_leaving", userLeaving)
        body.addProperty("is_action", isAction)
        body.addProperty("session_id", sessionId)
        body.addProperty("visitor_key", visitorKey)
        body.addProperty("cvuid", cvuid)
        body.addProperty("name", name)
        body.addProperty("email", email)
        body.addProperty("phone", phone)
        // The department parameter goes out under department_id, which is the key OpenChatTest
        // reads back from the server's record.
        body.addProperty("department_id", department)
        body.addProperty("custom_message", customMessage)
        body.addProperty("page_title", pageTitle)
        body.addProperty("page_url", pageUrl)
        body.addProperty("reference_id", referenceId)
        // The map becomes a JSON object tree through the shared gson. A null map still adds the
        // key, because JsonObject.add stores a null value as JsonNull.
        body.add("visitor_info", visitorInfo?.let { gson.toJsonTree(it) })
        body.add("responded_message", respondedMessage)
        body.addProperty("last_opened_time", lastOpenedTime)
        body.addProperty("tracking_data", trackingData)
        body.addProperty("is_campaign_suggestions_subscribed", isCampaignSuggestionsSubscribed)
        body.addProperty("trigger_id", triggerId)
        body.add("trigger_payload", triggerPayload)
        body.add("custom_secret_fields", customSecretFields)
        // url fills the positional slot %1\$s from screenName, and the reply's data member is
        // decoded as ConversationResponse.
        return request("POST", url("visitor/v2/%1\$s/conversations", screenName), body, ConversationResponse::class.java)
    }

    /**
     * Posts the session id and visitor id to the join path, which url builds from the screen name
     * and the conversation id.
     */
    suspend fun joinConversation(screenName: String, conversationId: String?, sessionId: String, visitorWmsId: String): SalesIQResponse<Unit> {
        val body = JsonObject()
        body.addProperty("session_id", sessionId)
        body.addProperty("visitor_wms_id", visitorWmsId)
        // T is Any and the data is read as a raw JsonElement only so that request can decode
        // something. withoutData then reduces the result to Unit on success and null on failure,
        // passing the error through.
        return request<Any>("POST", url("visitor/v2/%1\$s/conversations/%2\$s/join", screenName, conversationId), body, JsonElement::class.java).withoutData()
    }

    /** A message left while no operator answers: the server keeps it as a missed conversation. */
    suspend fun leaveMessage(
        screenName: String, messageId: String, visitorWmsId: String, name: String?, email: String?, phone: String?,
        visitorKey: String?, cvuid: String?, pageUrl: String?, formInput: String?, visitorInfo: Map<String, String>?,
        category: String?, pairId: String?, acknowledgementKey: String?, conversationType: ConversationType,
        isCampaignSuggestionsSubscribed: Boolean?
    ): SalesIQResponse<ConversationResponse> {
        val body = JsonObject()
        // Posts to the same path as openConversation; the leave_message flag and the message_id
        // are what set this body apart from an opened conversation.
        body.addProperty("leave_message", true)
        body.addProperty("message_id", messageId)
        body.addProperty("visitor_wms_id", visitorWmsId)
        body.addProperty("name", name)
        body.addProperty("email", email)
        body.addProperty("phone", phone)
        body.addProperty("visitor_key", visitorKey)
        body.addProperty("cvuid", cvuid)
        body.addProperty("page_url", pageUrl)
        body.addProperty("form_input", formInput)
        body.add("visitor_info", visitorInfo?.let { gson.toJsonTree(it) })
        body.addProperty("category", category)
        body.addProperty("pair_id", pairId)
        body.addProperty("acknowledgement_key", acknowledgementKey)
        body.addProperty("type", conversationType.name)
        body.addProperty("is_campaign_suggestions_subscribed", isCampaignSuggestionsSubscribed)
        return request("POST", url("visitor/v2/%1\$s/conversations", screenName), body, ConversationResponse::class.java)
    }

    /**
     * Sends the email array with PUT to the conversation's email path and keeps only success or
     * the error.
     */
    suspend fun updateEmail(screenName: String, conversationId: String?, emails: JsonArray): SalesIQResponse<Unit> {
        val body = JsonObject()
        body.add("emails", emails)
        return request<Any>("PUT", url("visitor/v2/%1\$s/conversations/%2\$s/email", screenName, conversationId), body, JsonElement::class.java).withoutData()
    }

    companion object {
        /**
         * The same Gson instance builds request bodies and decodes replies, so both directions
         * serialise the same way.
         */
        private val gson = ExtrasSerializer.gson
        /**
         * Every request body is labelled as UTF-8 JSON.
         */
        private val json = "application/json; charset=utf-8".toMediaType()

        /**
         * url is evaluated as an argument before request is entered, so anything it throws reaches
         * the caller instead of becoming a code -1 response.
         */
        fun url(format: String, vararg args: Any?): HttpUrl = ExtrasSerializer.formatUrl(format, *args).toHttpUrl()

        /**
         * Keeps only whether the call succeeded: the data is Unit when isSuccess holds and null
         * otherwise, and the error is carried over in both cases.
         */
        private fun <T> SalesIQResponse<T>.withoutData(): SalesIQResponse<Unit> =
            SalesIQResponse(if (isSuccess) Unit else null, error)

        /**
         * Wraps a code and a message in the same nested error shape that a server {"error": ...}
         * reply is decoded into, so callers read local failures and server failures the same way.
         */
        private fun <T> failure(code: Int, message: String?) = SalesIQResponse<T>(
            error = SalesIQResponse.Error(SalesIQResponse.Error.ErrorResponse(SalesIQResponse.Error.ErrorResponse.Error(code, message)))
        )

        /**
         * Sends the call on the SDK's HTTP client and reads {"data": ...} or {"error": {...}};
         * a call that does not reach the server answers code -1 with the reason.
         */
        suspend fun <T> request(method: String, url: HttpUrl, body: JsonElement?, type: Type): SalesIQResponse<T> =
            withContext(Dispatchers.IO) {
                // Any exception thrown while building, sending or reading the call ends at
                // getOrElse as code -1 with the exception's message. This includes a parse failure
                // rethrown below.
                runCatching {
                    // The tree is serialised with the shared gson; a null body sends no request
                    // body at all.
                    val requestBody = body?.let { gson.toJson(it).toRequestBody(json) }
                    val request = Request.Builder().url(url).method(method, requestBody).build()
                    // execute blocks the thread, which is why the whole call runs on
                    // Dispatchers.IO. use closes the response even when decoding throws.
                    ServiceFactory.okHttpClient.newCall(request).execute().use { response ->
                        val text = response.body?.string().orEmpty()
                        // A blank body reads as an empty object. A body that does not parse as a
                        // JSON object fails the call only on a 2xx reply, where the error is
                        // rethrown into code -1. On a failing status it becomes an empty object,
                        // so a 502 that returns an HTML page ends as failure(502, message).
                        val root = if (text.isBlank()) JsonObject() else runCatching { JsonParser.parseString(text).asJsonObject }.getOrElse { if (response.isSuccessful) throw it else JsonObject() }
                        // An error member takes priority over the HTTP status, so a 200 reply
                        // carrying {"error": {...}} still comes back as an error. The error is
                        // decoded from the whole root object.
                        if (root.has("error")) {
                            SalesIQResponse<T>(error = SalesIQResponse.Error(gson.fromJson(root, SalesIQResponse.Error.ErrorResponse::class.java)))
                        } else if (!response.isSuccessful) {
                            // A non-2xx reply with no error member reports the HTTP status code
                            // and its reason phrase.
                            failure(response.code, response.message)
                        } else {
                            // If a success has no data member, fromJson receives null and returns
                            // null, so the response holds null data.
                            SalesIQResponse<T>(data = gson.fromJson<T>(root.get("data"), type))
                        }
                    }
                }.getOrElse { failure(-1, it.message) }
            }
    }
}
