package state

import com.zoho.livechat.android.modules.core.domain.entities.Channel
import model.ConversationAttributes

/** The attributes in force and the channel departments they name. */
data class AttributesState(
    val attributes: ConversationAttributes,
    val departments: List<Channel.Department>?,
)
