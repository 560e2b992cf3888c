package app.context

import android.content.Context
import com.zoho.livechat.android.provider.MobilistenInitProvider

/** The application's context, for code that runs without one at hand. */
object AppContext {
    @JvmStatic
    fun get(): Context = MobilistenInitProvider.application

    /** The chat channel as the brand last reported it (session.ChannelStore). */
    @JvmStatic
    fun getChannel(): com.zoho.livechat.android.modules.core.domain.entities.Channel? = session.ChannelStore.getChannel()
}
