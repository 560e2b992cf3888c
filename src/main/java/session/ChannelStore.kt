package session

import com.zoho.livechat.android.modules.core.domain.entities.Channel

/** The channel last fetched from the server, kept for the session. */
object ChannelStore {
    @Volatile
    private var current: Channel? = null

    @JvmStatic
    fun getChannel(): Channel? = current

    @JvmStatic
    fun setChannel(channel: Channel?) {
        current = channel
    }
}
