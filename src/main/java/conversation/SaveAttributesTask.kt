package conversation

import conversion.Converters
import device.DeviceConfig
import kotlinx.coroutines.CoroutineScope
import model.ConversationAttributes
import state.AttributesState
import kotlin.coroutines.Continuation

/** Saves the attributes in force to the SDK's preferences, so they outlive the process. */
class SaveAttributesTask(
    private val attributes: ConversationAttributes,
    private val state: AttributesState,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val json = Converters.gson.getValue().toJson(attributes)
        DeviceConfig.getPreferences()?.edit()?.putString(ConversationManager.KEY_ATTRIBUTES, json)?.commit()
    }
}
