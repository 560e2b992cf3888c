package connection

import com.zoho.livechat.android.utils.LiveChatUtil
import device.TimeUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * Connects the live socket when a conversation is opened without one, and answers whether it is
 * connected within a few seconds.
 */
object WmsConnector {
    suspend fun connect(): Boolean {
        if (ConnectionManager.isConnected()) return true
        if (!LiveChatUtil.canConnectToWMS()) return false
        withContext(Dispatchers.IO) { TimeUtils.connect() }
        repeat(50) {
            if (ConnectionManager.isConnected()) return true
            delay(100)
        }
        return ConnectionManager.isConnected()
    }
}
