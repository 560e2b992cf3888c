package livechat.changes

import livechat.update.ChatUpdate

/** The last chat update that every chat listener has been given. */
object ChangeSets {
    @JvmField
    @Volatile
    var current: ChatUpdate? = null
}
