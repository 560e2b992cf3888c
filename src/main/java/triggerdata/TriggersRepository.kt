package triggerdata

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
}
