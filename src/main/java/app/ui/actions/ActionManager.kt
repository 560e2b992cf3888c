package app.ui.actions

import app.chat.card.ActionResultCallback

/**
 * Where a card's custom (client) actions go: the host app sets [handler]; with none set, a tap on
 * such an action does nothing.
 */
object ActionManager {
    @JvmField
    @Volatile
    var handler: CustomActionHandler? = null
}

/** The host app's part of a custom action: it runs the action and reports back through the callback. */
fun interface CustomActionHandler {
    fun handleCustomAction(action: CustomAction, callback: ActionResultCallback)
}

/** A card's custom action as the host app gets it. */
data class CustomAction(
    @JvmField val key: String,
    @JvmField val group: String,
    @JvmField val value: String,
    @JvmField val type: String
)

/**
 * A custom action tapped in a chat, kept so the same action is not handed on twice: when it was
 * tapped, and the host app's answer once it came (status, its message, when).
 */
class CustomActionRecord(
    @JvmField val chatId: String?,
    @JvmField val key: String,
    @JvmField val group: String,
    @JvmField val value: String,
    @JvmField val type: String,
    @JvmField var status: String?,
    @JvmField var response: String?,
    @JvmField val time: Long,
    @JvmField var completedTime: Long?
)
