package app.ui.actions

import java.util.concurrent.CopyOnWriteArraySet

/**
 * The client actions the host app handles itself (registered by name): a card's "client_action"
 * buttons show only for these names.
 */
object ClientActionRegistry {
    @JvmField
    val supportedActions: MutableSet<String> = CopyOnWriteArraySet()

    @JvmStatic
    fun register(name: String) {
        supportedActions.add(name)
    }
}

/** The same registered names, as the display cards read them. */
object ClientActionNames {
    @JvmField
    val allowedNames: MutableSet<String> = ClientActionRegistry.supportedActions
}

object ClientActions {
    @JvmField
    val supported: MutableSet<String> = ClientActionRegistry.supportedActions
}
