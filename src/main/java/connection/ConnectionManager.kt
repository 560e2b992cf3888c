package connection

/**
 * The live socket's state as the screens read it: whether it is connected, the id of the current
 * connection (set while one is being made or is open) and whether connecting is enabled.
 */
object ConnectionManager {
    class Status {
        @Volatile
        var isEnabled: Boolean = true
    }

    @JvmField
    val status = Status()

    @Volatile
    private var connected = false

    @Volatile
    private var connectionId: String? = null

    @JvmStatic
    fun isConnected(): Boolean = connected

    @JvmStatic
    fun getConnectionId(): String? = connectionId

    /** Called by the socket: a connection with this id is being made (connected false) or is open. */
    @JvmStatic
    fun onConnection(id: String?, isConnected: Boolean) {
        connectionId = id
        connected = isConnected
    }
}
