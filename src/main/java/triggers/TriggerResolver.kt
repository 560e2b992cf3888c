/*
 * Turns the stored response for a trigger action into a Trigger. It reads the in-memory trigger
 * store, the repository's saved click trigger, or both, as the data source asks, and reports a
 * missing store entry as error 6.
 */
package triggers

import com.zoho.livechat.android.modules.triggers.domain.entities.Trigger
import com.zoho.livechat.android.utils.LiveChatUtil
import converters.ByteBooleanMapper
import mappers.TriggerMapper
import result.ApiError
import result.Result
import app.network.ExtrasSerializer
import support.TimeFormatter
import triggerdata.TriggersRepository
import triggertypes.TriggerActionType

class TriggerResolver(val triggersRepository: TriggersRepository) {

    fun getTrigger(actionType: TriggerActionType, deserializeKey: String?, dataSource: TriggerDataSource): Result<Trigger?> {
        val triggerKey = ByteBooleanMapper.toTriggerKey(actionType)
        val cache = TimeFormatter.getStore().triggers.value[triggerKey]

        // Custom actions are keyed by deserializeKey inside the store entry, and only click
        // triggers have a saved copy to fall back on.
        val property = when (dataSource) {
            TriggerDataSource.Cache -> when (actionType) {
                TriggerActionType.PerformedCustomAction -> cache?.customActionResponses?.get(deserializeKey)
                else -> cache?.response
            }
            TriggerDataSource.Preferences -> when (actionType) {
                TriggerActionType.Clicked -> triggersRepository.getStoredClickTrigger()
                else -> null
            }
            TriggerDataSource.CacheAndPreferences -> when (actionType) {
                TriggerActionType.PerformedCustomAction -> cache?.customActionResponses?.get(deserializeKey)
                TriggerActionType.Clicked -> cache?.response ?: triggersRepository.getStoredClickTrigger()
                else -> cache?.response
            }
        }

        // Nothing to map stays null rather than failing.
        val trigger = when (property) {
            null -> null
            else -> TriggerMapper.toTrigger(property, ExtrasSerializer.DEFAULT)
        }

        // A missing store entry is an error unless a saved click trigger was found; an entry
        // without a response succeeds with null.
        return if (cache == null && (trigger == null || actionType != TriggerActionType.Clicked)) {
            LiveChatUtil.log(null as Throwable?)
            Result(ApiError(6, "Trigger not found", null))
        } else if (trigger != null) {
            Result(trigger)
        } else {
            Result(null)
        }
    }

}
