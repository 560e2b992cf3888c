package connection

import app.wms.PexConnections
import com.zoho.livechat.android.utils.LiveChatUtil

/**
 * The live socket's state as the screens read it: the visitor's connection (its id is the
 * visitor's id) is open, it exists (being made or open), and connecting is allowed now.
 */
object ConnectionManager {
    class Status {
        val isEnabled: Boolean
            get() = LiveChatUtil.canConnectToWMS()
    }

    @JvmField
    val status = Status()

    @JvmStatic
    fun isConnected(): Boolean = PexConnections.isConnected(LiveChatUtil.getAVUID())

    /** The id of the visitor's connection once one is being made or is open, else null. */
    @JvmStatic
    fun getConnectionId(): String? = LiveChatUtil.getAVUID()?.takeIf { PexConnections.connections.containsKey(it) }
}
