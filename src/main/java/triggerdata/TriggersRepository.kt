package triggerdata

import triggerevents.TriggerType
import results.DataResult
import device.DeviceConfig
import android.app.Application
import app.triggers.PreferenceHelper
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import converters.ByteBooleanMapper
import preferencekeys.ConfigKeys
import support.TimeFormatter
import support.TriggerCache
import triggertypes.TriggerActionType

/**
 * The triggers the server answered: cached in memory per action, and the last click trigger kept in
 * the SDK's preferences so it outlives the process.
 */
class TriggersRepository(val application: Application) {

    fun getStoredClickTrigger(): JsonObject? =
        PreferenceHelper.getStringPreference(ConfigKeys.ClickTrigger)?.let { JsonParser.parseString(it).asJsonObject }

    fun storeClickTrigger(trigger: JsonObject?) {
        PreferenceHelper.putStringPreference(ConfigKeys.ClickTrigger, trigger?.toString()).commit(true)
    }

    /** Caches the server's response to the action (under the custom action's key when given). */
    fun cacheResponse(actionType: TriggerActionType, response: JsonObject, customActionKey: String?) {
        val key = ByteBooleanMapper.toTriggerKey(actionType)
        TimeFormatter.getStore().triggers.value = TimeFormatter.getStore().triggers.value.toMutableMap().also { all ->
            val old = all[key]
            all[key] = if (customActionKey == null) {
                TriggerCache(response, old?.customActionResponses)
            } else {
                TriggerCache(old?.response, (old?.customActionResponses ?: emptyMap()) + (customActionKey to response))
            }
        }
    }

    companion object {
        @JvmField
        val lock = Any()

        @JvmStatic
        @Volatile
        var instance: TriggersRepository? = null
    }

    /** The trigger event last fired for a trigger type (its trigger's id), kept in the SDK's preferences. */
    class TriggerEvent(private val id: String) {
        fun getId(): String = id
    }

    private fun eventKey(type: TriggerType) = "trigger_event_" + type.name

    fun getTriggerEvent(type: TriggerType): DataResult<TriggerEvent?> =
        DataResult(DeviceConfig.getPreferences()?.getString(eventKey(type), null)?.let { TriggerEvent(it) })

    /** Records that the trigger with this id fired for the type. */
    fun saveTriggerEvent(type: TriggerType, triggerId: String) {
        DeviceConfig.getPreferences()?.edit()?.putString(eventKey(type), triggerId)?.apply()
    }

    fun removeTriggerEvent(type: TriggerType): DataResult<Unit> {
        DeviceConfig.getPreferences()?.edit()?.remove(eventKey(type))?.apply()
        return DataResult(Unit)
    }
}
