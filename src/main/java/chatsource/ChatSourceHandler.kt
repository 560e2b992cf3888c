package chatsource

/** The process's conversation source holder (SingletonProvider 0): the pre-chat providers read chats through it. */
class ChatSourceHandler(val application: android.app.Application) {
    companion object {
        @JvmField
        val lock = Any()

        @JvmField
        var instance: ChatSourceHandler? = null
    }
}
