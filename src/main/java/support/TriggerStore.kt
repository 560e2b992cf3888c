package support

import com.google.gson.JsonObject
import kotlinx.coroutines.flow.MutableStateFlow

/** The trigger responses of one action: the action's own, and per custom action key. */
class TriggerCache(val response: JsonObject?, val customActionResponses: Map<String, JsonObject>?)

/** The SDK's in-memory trigger responses, by action key (converters.ByteBooleanMapper). */
class TriggerStore {
    val triggers = MutableStateFlow<Map<String, TriggerCache>>(emptyMap())
}

object TimeFormatter {
    private val store = TriggerStore()

    @JvmStatic
    fun getStore(): TriggerStore = store
}
