package cache

import com.zoho.livechat.android.modules.common.domain.entities.Form
import conversation.ConversationManager
import model.ConversationAttributes
import session.ChannelStore

/**
 * What the SDK keeps in memory about the visitor and the conversations being opened: the
 * attributes per acknowledgement key, the conversations joined in this process, the visitor's info
 * and the bot form being filled.
 */
class IAMSource private constructor() {

    data class Attributes(
        val name: String?,
        val additionalInfo: String?,
        val encodedDisplayPicture: String?,
        val customSecretFields: Map<String, String>?
    )

    private val conversationAttributes = HashMap<String, Attributes>()
    val joinedConversations: MutableSet<String?> = HashSet()
    val visitorInfo: MutableMap<String, String> = LinkedHashMap()
    var formMessage: Form.Message? = null
    /** The visitor's page-tracking data the SDK sends with a new conversation. */
    @Volatile
    private var trackingData: String? = null
    /** When the visitor last opened the chat window. */
    @Volatile
    private var lastOpenedTime: Long? = null

    fun setTrackingData(data: String?) {
        trackingData = data
    }

    fun setLastOpenedTime(time: Long?) {
        lastOpenedTime = time
    }

    fun getConversationAttributesMap(): MutableMap<String, Attributes> = conversationAttributes

    /**
     * The first department the host app asked for in its conversation attributes, among the
     * channel's departments (read again from the channel when it was not known at setAttribute).
     */
    fun getDefaultDepartment(): String? {
        val state = ConversationManager.attributes().current() ?: return null
        val department = (state.departments ?: ConversationManager.toState(state.attributes, ChannelStore.getChannel()?.getChatAndCallDepartments()).departments)?.firstOrNull()
        return department?.id ?: department?.name
    }

    fun getTrackingData(): String? = trackingData

    fun getLastOpenedTime(): Long? = lastOpenedTime

    /** The host app's conversation attributes, for conversations that have none of their own. */
    fun getDefaultAttributes(): Attributes? = ConversationManager.attributes().current()?.attributes?.let(::attributesOf)

    companion object {
        private val instance = IAMSource()

        /** The host app's attributes as a conversation keeps them. */
        @JvmStatic
        fun attributesOf(attributes: ConversationAttributes) = Attributes(
            attributes.name, attributes.additionalInfo, attributes.displayPicture,
            attributes.customSecretFields?.entries?.associate { it.key.toString() to it.value.toString() }
        )

        @JvmStatic
        fun getInstance(): IAMSource = instance
    }
}
