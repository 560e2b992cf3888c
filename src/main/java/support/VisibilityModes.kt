package support

/** Launcher visibility modes: 1 always, 2 never, 3 only while a chat is open. */
object VisibilityModes {
    const val ALWAYS = "ALWAYS"
    const val NEVER = "NEVER"
    const val WHEN_ACTIVE_CHAT = "WHEN_ACTIVE_CHAT"

    @JvmStatic
    fun toValue(mode: Int): String = when (mode) {
        1 -> ALWAYS
        2 -> NEVER
        3 -> WHEN_ACTIVE_CHAT
        else -> throw IllegalArgumentException("Unknown launcher visibility mode $mode")
    }
}
