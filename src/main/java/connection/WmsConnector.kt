package connection

/**
 * Connects the live socket when a conversation is opened without one: the socket layer registers
 * how it connects (opener), and the answer is whether the socket is connected afterwards.
 */
object WmsConnector {
    @Volatile
    @JvmStatic
    var opener: (suspend () -> Boolean)? = null

    suspend fun connect(): Boolean {
        if (ConnectionManager.isConnected()) return true
        val open = opener ?: return false
        return open() && ConnectionManager.isConnected()
    }
}
