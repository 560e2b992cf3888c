/*
 * Models a chat message together with the nested types its fields use: delivery status,
 * attachment, extras, the visitor's widget answer, info-line details, and the parsed meta with its
 * cards. The meta stays a JSON string in metaJson and is turned into Meta by one shared Gson only
 * when meta is first read; the same Gson parses typed articles inside a display card. Type
 * converts server names into constants and decides which messages may be edited or deleted. The
 * secondary constructor takes a shorter argument list and leaves the remaining fields at their
 * defaults.
 */
package com.zoho.livechat.android.modules.messages.domain.entities

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

/**
 * One chat message as the chat screen, its cards and the stores see it. The meta is kept as the
 * JSON the server sent and parsed on first read.
 */
data class Message(
    val acknowledgementKey: String?,
    val visitorId: String?,
    val chatId: String?,
    val messageType: Type,
    val status: Status,
    val id: String,
    val uniqueID: String,
    val sequenceId: Long? = null,
    val content: String?,
    val metaJson: String? = null,
    val serverTime: Long?,
    val clientTime: Long?,
    val sender: String?,
    val displayName: String?,
    val senderDetails: KeyedText? = null,
    val rChatId: String? = null,
    val isBot: Boolean = false,
    val attachment: Attachment? = null,
    val extras: Extras? = null,
    val respondedMessage: RespondedMessage? = null,
    val infoMessage: InfoMessage? = null,
    val replyMessage: Message? = null,
    val comment: String? = null,
    val hasComment: Boolean = comment != null,
    val isDeleted: Boolean? = null,
    val isEdited: Boolean? = null,
    val isRead: Boolean = false,
    val isLastMessage: Boolean = false,
    val formattedClientTime: String? = null
) {
    /**
     * Widens the sequence number from Int to Long and falls back to id when uniqueID is empty, so
     * id "m1" with uniqueID "" gives uniqueID "m1". The meta argument becomes metaJson, which is
     * parsed later. Fields after isBot keep their defaults, so comment is null and hasComment is
     * false.
     */
    constructor(
        acknowledgementKey: String?,
        visitorId: String?,
        chatId: String?,
        messageType: Type,
        status: Status,
        id: String,
        uniqueID: String,
        number: Int?,
        content: String?,
        meta: String?,
        serverTime: Long?,
        clientTime: Long?,
        sender: String?,
        displayName: String?,
        senderDetails: KeyedText?,
        rChatId: String? = null,
        isBot: Boolean = false
    ) : this(
        acknowledgementKey, visitorId, chatId, messageType, status, id,
        uniqueID.ifEmpty { id }, number?.toLong(), content, meta, serverTime, clientTime, sender,
        displayName, senderDetails, rChatId, isBot
    )

    /** The parsed meta; null when the message has none or it is not valid JSON. */
    val meta: Meta? by lazy {
        // runCatching turns a parse failure into null, so this getter does not throw on malformed
        // meta. lazy caches the result, null included, for this instance. A copy() is a new
        // instance and parses again, and equals ignores this property because it sits outside the
        // primary constructor.
        metaJson?.let { runCatching { gson.fromJson(it, Meta::class.java) }.getOrNull() }
    }

    /** A message sent together with others carries all their ids. */
    fun isChainedMessage(): Boolean = !extras?.chainedMessageIds.isNullOrEmpty()

    companion object {
        // One Gson serves every message for meta and article parsing; a Gson instance can be
        // shared across threads.
        private val gson = Gson()

        // Returns a copy with only the attachment replaced and leaves the given message unchanged.
        // Passing null clears the attachment on the copy. JvmStatic lets Java call it as
        // Message.addAttachment.
        @JvmStatic
        fun addAttachment(message: Message, attachment: Attachment?): Message =
            message.copy(attachment = attachment)
    }

    /** The sender's name as the feedback reads it. */
    val senderName: String?
        get() = displayName

    /** Another name some callers use for the type enum. */
    typealias MessageType = Type

    /** A piece of text with its acknowledgement key, as the formatter takes it. */
    data class KeyedText(val text: String?, val key: String?)

    /** Message type; stringValue is the name the server uses. */
    enum class Type(val stringValue: String) {
        /**
         * isEditable accepts only Text and Question, and isDeletable adds Image, Video, Audio and
         * File. So every widget type, InfoMessage, Feedback, Article, Skip and RequestLog can be
         * neither edited nor deleted.
         */
        Text("text"),
        Question("question"),
        ReopenQuestion("reopen_question"),
        InfoMessage("info_message"),
        Feedback("feedback"),
        Image("image"),
        Video("video"),
        Audio("audio"),
        File("file"),
        Article("article"),
        Skip("skip"),
        WidgetImage("widget_image"),
        WidgetVideo("widget_video"),
        WidgetSlider("widget_slider"),
        WidgetRangeSlider("widget_range_slider"),
        WidgetStarRating("widget_star_rating"),
        WidgetLikeRating("widget_like_rating"),
        WidgetInputName("widget_input_name"),
        WidgetInputEmail("widget_input_email"),
        WidgetInputTelephone("widget_input_telephone"),
        WidgetInputDropdown("widget_input_dropdown"),
        WidgetMultiSelect("widget_multi_select"),
        WidgetSingleSelection("widget_single_selection"),
        WidgetSuggestions("widget_suggestions"),
        WidgetMultipleProduct("widget_multiple_product"),
        WidgetFileUpload("widget_file_upload"),
        WidgetTimeslots("widget_timeslots"),
        WidgetCalendar("widget_calendar"),
        WidgetLocation("widget_location"),
        RequestLog("request_log");

        /** Only plain text the visitor typed can be edited. */
        fun isEditable(): Boolean = this == Text || this == Question

        /** Plain text and attachments can be deleted; widget answers and info lines cannot. */
        fun isDeletable(): Boolean = this == Text || this == Question || this == Image ||
            this == Video || this == Audio || this == File

        companion object {
            /**
             * Compares the value with each stringValue and each constant name, ignoring case, and
             * returns the first match: "WIDGET_SLIDER" and "WidgetSlider" both give WidgetSlider.
             * A null or unknown value gives null, so callers must handle a missing type.
             */
            @JvmStatic
            fun from(value: String?): Type? = entries.firstOrNull { it.stringValue.equals(value, true) || it.name.equals(value, true) }
        }
    }

    /** Delivery status. */
    enum class Status {
        Sending, Uploading, WaitingForWms, Sent, Failure;

        companion object {
            /**
             * Only Failure counts as failed; a null status returns false.
             */
            @JvmStatic
            fun isFailed(status: Status?): Boolean = status == Failure
        }
    }

    /**
     * Each SerializedName matches its property name except ratingMessage, which reads
     * ratingmessage. size is 0 when not given. feedbackTime is the one var, so it can be set after
     * the attachment is built while the other fields stay fixed.
     */
    data class Attachment(
        @SerializedName("fileName") val fileName: String? = null,
        @SerializedName("size") val size: Long = 0L,
        @SerializedName("url") val url: String? = null,
        @SerializedName("rating") val rating: Int? = null,
        @SerializedName("ratingmessage") val ratingMessage: String? = null,
        @SerializedName("isFeedbackCardExpired") val isFeedbackCardExpired: Boolean? = null,
        @SerializedName("feedbackTime") var feedbackTime: Long? = null
    )

    /**
     * isChainedMessage is true only when chainedMessageIds holds at least one id; a null list and
     * an empty list both count as not chained. hasError defaults to false.
     */
    data class Extras(
        val localFilePath: String? = null,
        val localFileName: String? = null,
        val localFileSize: Long? = null,
        val mediaDuration: Long? = null,
        val mediaDurationText: String? = null,
        val mimeType: String? = null,
        val localFileUri: String? = null,
        val chainedMessageIds: List<String>? = null,
        val hasError: Boolean = false
    )

    /** The visitor's answer to a widget: what was shown and what was sent. */
    data class RespondedMessage(val type: String?, val label: String?, val value: Any?, val id: String? = null) {
        data class Value(val value: String?, val label: String?) {
            companion object {
                /**
                 * Maps each value to its label, keeping order and nulls, and a null list gives an
                 * empty list: [("1","One"),("2",null)] gives ["One", null].
                 */
                @JvmStatic
                fun getLabels(values: List<Value>?): List<String?> = values?.map { it.label } ?: emptyList()
            }
        }
    }

    /**
     * An id and name pair, used for the users of an info line and for the meta's creator and last
     * modifier.
     */
    data class User(@SerializedName("id") val id: String?, @SerializedName("name") val name: String?)

    /**
     * Every field defaults to null, so an info line carries only the parts its event sets. mode is
     * kept as a string, and Mode lists the known values.
     */
    data class InfoMessage(
        val userList: User? = null,
        val operationUser: User? = null,
        val mode: String? = null,
        val transferMessageIfConfEnabled: String? = null,
        val transferMessage: String? = null,
        val transferTo: User? = null,
        val operation: Operation? = null,
        val startUrl: String? = null,
        val joinUrl: String? = null,
        val media: Media? = null
    ) {
        /**
         * A mode string matches the value field, not the constant name: "end_chat" corresponds to
         * EndChat. MissedChat and ChatMissed are separate constants with different strings.
         */
        enum class Mode(val value: String) {
            AddSupportRepresentative("add_support_representative"),
            AcceptTransfer("accept_transfer"),
            AcceptForward("accept_forward"),
            ForwardSupport("forward_support"),
            JoinSupport("join_support"),
            ChatMonitorJoin("chat_monitor_join"),
            ReOpen("reopen"),
            EndChat("end_chat"),
            ChatClosed("chat_closed"),
            MissedChat("missed_chat"),
            ChatMissed("chat_missed"),
            BotTransferMissed("bot_transfer_missed"),
            Transfer("transfer"),
            Invite("invite"),
            Media("media")
        }

        /**
         * Gson reads these through their SerializedName, so the JSON holds call_end rather than
         * CallEnd; a string with no matching annotation is read as null.
         */
        enum class Operation {
            @SerializedName("screen_share_request") ScreenShareRequest,
            @SerializedName("screen_share_join_request") ScreenShareJoinRequest,
            @SerializedName("call_missed") CallMissed,
            @SerializedName("call_cancelled") CallCancelled,
            @SerializedName("call_end") CallEnd,
            @SerializedName("call_rejected") CallRejected,
            @SerializedName("media_converted_as_chat") MediaConvertedAsChat,
            @SerializedName("call_invite_agent_left") CallInviteAgentLeft,
            @SerializedName("call_invite_agent_joined") CallInviteAgentJoined,
            @SerializedName("call_monitoring_agent_joined") CallMonitoringAgentJoined
        }

        data class Media(
            val visitorAccess: Boolean? = null,
            val operationUser: User? = null,
            val type: Type? = null,
            val duration: String? = null
        ) {
            /**
             * Same scheme as Operation: call, screen_share_view and screen_share_request map to
             * these constants through their SerializedName.
             */
            enum class Type {
                @SerializedName("call") Call,
                @SerializedName("screen_share_view") ScreenShareView,
                @SerializedName("screen_share_request") ScreenShareRequest
            }
        }
    }

    /**
     * Gson builds this from metaJson. Every field has a default, so a key missing from the JSON
     * leaves that default; for example, an absent hide_input leaves hideInput null, not false.
     */
    data class Meta(
        @SerializedName("display_card") val displayCard: DisplayCard? = null,
        @SerializedName("input_card") val inputCard: InputCard? = null,
        @SerializedName("card_data") val cardData: CardData? = null,
        @SerializedName("hide_input") val hideInput: Boolean? = null,
        @SerializedName("resource_id") val resourceId: String? = null,
        @SerializedName("resource_type") val resourceType: String? = null,
        @SerializedName("resource_title") val resourceTitle: String? = null,
        @SerializedName("last_modifier") val lastModifier: User? = null,
        @SerializedName("creator") val creator: User? = null,
        @SerializedName("typing_delay") val typingDelay: Long? = null,
        @SerializedName("suggestions") val suggestions: List<Suggestion>? = null
    ) {
        /** A campaign suggestion: a string resource id, or else its own text. */
        class Suggestion(@SerializedName("res_id") private val resId: Int?, @SerializedName("text") private val text: String?) {
            /**
             * Both getters return what Gson filled from res_id and text, and either can be null
             * when the JSON leaves it out.
             */
            fun resourceId(): Int? = resId
            fun text(): String? = text
        }

        data class Action(
            @SerializedName("label") val label: String? = null,
            @SerializedName("type") val type: String? = null,
            @SerializedName("link") val link: String? = null,
            @SerializedName("client_action_name") val clientActionName: String? = null
        )

        /**
         * One item of a display card's list, with its own title, subtitle, image and actions.
         */
        data class Element(
            @SerializedName("id") val id: String? = null,
            @SerializedName("title") val title: String? = null,
            @SerializedName("subtitle") val subTitle: String? = null,
            @SerializedName("image") val image: String? = null,
            @SerializedName("actions") val actions: List<Action>? = null
        )

        data class CardData(@SerializedName("value") val value: Value? = null) {
            /**
             * A card_data value can carry an image, a latitude and longitude pair, or both, each
             * null when absent.
             */
            data class Value(
                @SerializedName("image") val image: String? = null,
                @SerializedName("latitude") val latitude: Double? = null,
                @SerializedName("longitude") val longitude: Double? = null
            )
        }

        /**
         * isHideLabel is a plain Boolean defaulting to false. articlesJson keeps the articles as
         * raw JSON so that getArticles can decide their form when it is called.
         */
        data class DisplayCard(
            @SerializedName("type") val type: Type? = null,
            @SerializedName("title") val title: String? = null,
            @SerializedName("subtitle") val subTitle: String? = null,
            @SerializedName("description") val description: String? = null,
            @SerializedName("image") val image: String? = null,
            @SerializedName("links") val links: List<Link>? = null,
            @SerializedName("actions") val actions: List<Action>? = null,
            @SerializedName("elements") val elements: List<Element>? = null,
            @SerializedName("phrases") val phrases: List<Phrase>? = null,
            @SerializedName("suggestions") val suggestions: List<Any?>? = null,
            @SerializedName("link_info") val linkInfo: LinkInfo? = null,
            @SerializedName("articles") val articlesJson: JsonElement? = null,
            @SerializedName("hide_label") val isHideLabel: Boolean = false
        ) {
            data class Link(
                @SerializedName("text") val text: String? = null,
                @SerializedName("url") val url: String? = null,
                @SerializedName("icon") val icon: String? = null,
                @SerializedName("target") val target: Target? = null
            ) {
                /**
                 * The JSON target reads self or new, which map to Self and New.
                 */
                enum class Target { @SerializedName("self") Self, @SerializedName("new") New }
            }

            data class Phrase(@SerializedName("text") val text: String? = null)

            data class LinkInfo(
                @SerializedName("url") val url: String? = null,
                @SerializedName("thumbnail_url") val thumbnailUrl: String? = null
            )

            /** Articles come either as plain JSON objects (old form) or as typed articles. */
            sealed class Articles {
                /**
                 * OldObject keeps each article as its raw JsonObject; NewObject holds them parsed
                 * into Article.
                 */
                class OldObject(val list: List<JsonObject>) : Articles()
                class NewObject(val list: List<Article>) : Articles() {
                    data class Article(
                        @SerializedName("id") val id: String? = null,
                        @SerializedName("text") val text: String? = null,
                        @SerializedName("url") val url: String? = null
                    )
                }
            }

            /** Reads the articles in whichever form they were sent. */
            fun getArticles(): Articles? {
                // Anything other than a JSON array, including a missing field, gives null rather
                // than an empty result.
                val array = articlesJson?.takeIf { it.isJsonArray }?.asJsonArray ?: return null
                // Entries that are not objects, such as bare strings or numbers, are dropped
                // before the form is chosen.
                val objects = array.filter { it.isJsonObject }.map { it.asJsonObject }
                // Every object must have a text key for the typed form; a single object without
                // one sends the whole list to OldObject, so [{"text":"a"},{"id":"2"}] gives
                // OldObject with both. An array with no objects passes all() vacuously and gives
                // an empty NewObject, for example [] or [1,2].
                return if (objects.all { it.has("text") }) {
                    // Each object is parsed with the shared Gson into Article; id, text or url
                    // missing from it stays null.
                    Articles.NewObject(objects.map { gson.fromJson(it, Articles.NewObject.Article::class.java) })
                } else Articles.OldObject(objects)
            }
        }

        /**
         * max_selection and min_selection become 0 when absent, while the limit fields stay null.
         * options stays a JsonElement of any shape. values and default_value become Gson's generic
         * maps, lists, strings or doubles.
         */
        data class InputCard(
            @SerializedName("type") val type: String? = null,
            @SerializedName("placeholder") val placeholder: String? = null,
            @SerializedName("value") val value: String? = null,
            @SerializedName("error") val error: List<String>? = null,
            @SerializedName("label") val label: String? = null,
            @SerializedName("options") val options: JsonElement? = null,
            @SerializedName("multiple") val isMultiple: Boolean? = null,
            @SerializedName("max_selection") val maximumSelection: Int = 0,
            @SerializedName("min_selection") val minimumSelection: Int = 0,
            @SerializedName("minimum_limit") val minimumLimit: Int? = null,
            @SerializedName("maximum_limit") val maximumLimit: Int? = null,
            @SerializedName("select_label") val selectLabel: String? = null,
            @SerializedName("country_code") val countryCode: String? = null,
            @SerializedName("values") val values: List<Any?>? = null,
            @SerializedName("default_value") val defaultValue: Any? = null,
            @SerializedName("level") val level: Int? = null
        )
    }
}
