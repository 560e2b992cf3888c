package conversation

import com.zoho.livechat.android.modules.core.domain.entities.Channel
import conversion.ValueHolder
import device.DeviceConfig
import flows.StateHolder
import model.ConversationAttributes
import state.AttributesState

/** Holds the conversation attributes that the next conversation starts with. */
object ConversationManager {
    const val KEY_ATTRIBUTES = "conversation_attributes"

    @JvmField
    val stateHolder = ValueHolder { StateHolder() }

    @JvmStatic
    fun repository() = this

    /** The published attributes state. */
    fun attributes(): StateHolder = stateHolder.getValue()

    /** Clears the given state: the saved copy and the published one. */
    @JvmStatic
    fun resetTask(state: AttributesState) = ResetTask(state)

    /** Pairs the attributes with the channel departments they name (by id or name). */
    @JvmStatic
    fun toState(attributes: ConversationAttributes, departments: List<Channel.Department>?): AttributesState {
        val wanted = attributes.departments.orEmpty().mapNotNull {
            when (it) {
                is ConversationAttributes.Department -> it.id ?: it.name
                is Map<*, *> -> (it["id"] ?: it["name"])?.toString()
                else -> it?.toString()
            }
        }
        val named = departments?.filter { it.id in wanted || it.name in wanted || it.displayName in wanted }
        return AttributesState(attributes, named)
    }

    class ResetTask(private val state: AttributesState) {
        fun execute() {
            val holder = stateHolder.getValue()
            if (holder.current() == state) {
                holder.update(null)
            }
            DeviceConfig.getPreferences()?.edit()?.remove(KEY_ATTRIBUTES)?.apply()
        }
    }
}
