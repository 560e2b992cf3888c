package converters

import triggertypes.TriggerActionType

object ByteBooleanMapper {
    /** The key the action's trigger responses are cached under. */
    @JvmStatic
    fun toTriggerKey(actionType: TriggerActionType): String = actionType.name
}
