/*
 * Fetches the channel's departments from the server on the IO dispatcher and stores them in
 * ChannelStore, which status then reads to derive an availability. So status reflects the server
 * only after a successful refresh. Failures are returned as SalesIQResult failures: a missing
 * screen name, a response without data, or an IOException.
 */
package app.providers

import app.chatflow.AvailabilityStatus
import app.chatflow.ChannelType
import app.network.JsonConfig
import app.service.ApiServiceProvider
import chatsource.ChatSourceHandler
import com.google.gson.reflect.TypeToken
import com.zoho.livechat.android.modules.common.result.SalesIQResult
import com.zoho.livechat.android.modules.core.domain.entities.Channel
import com.zoho.livechat.android.utils.LiveChatUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import session.ChannelStore

/** The channel's availability as the pre-chat form shows it: its departments and whether they are online. */
class ChatStateProvider(val handler: ChatSourceHandler) {

    /** Reads the departments from the server and keeps them as the channel's. */
    suspend fun refresh(channelType: ChannelType): SalesIQResult<Channel> = withContext(Dispatchers.IO) {
        val screenName = LiveChatUtil.getScreenName()
            ?: return@withContext SalesIQResult.failure(SalesIQResult.Error(ERROR_NO_SCREEN, "Mobilisten not initialized"))
        try {
            val response = ApiServiceProvider().getDepartments(screenName).execute()
            // A missing body or a body without a data field becomes a failure carrying the
            // response's HTTP code and message.
            val data = response.body()?.get("data")
                ?: return@withContext SalesIQResult.failure(SalesIQResult.Error(response.code(), response.message()))
            // A null parse result becomes an empty list, so the stored channel then has no
            // departments and status reports offline.
            val departments: List<Channel.Department> =
                JsonConfig.GSON.fromJson(data, object : TypeToken<List<Channel.Department>>() {}.type) ?: emptyList()
            val channel = ChannelStore.getChannel()
            // Only the departments are replaced; the other fields carry over from the stored
            // channel, or are null when none is stored.
            val refreshed = Channel(channel?.id, channel?.name, departments, channel?.callConfigurations, channel?.formType)
            ChannelStore.setChannel(refreshed)
            SalesIQResult.success(refreshed)
        } catch (e: java.io.IOException) {
            LiveChatUtil.log(e)
            // The error code -1 marks an I/O failure, as distinct from a server response code.
            SalesIQResult.failure(SalesIQResult.Error(-1, e.message))
        }
    }

    /** Online while any department of the channel is online; calls answer in their own states. */
    fun status(channelType: ChannelType): AvailabilityStatus {
        // A null isOnline counts as offline. For example, departments [null, false] give Offline,
        // while [false, true] give Online (CallOnline for calls).
        val online = ChannelStore.getChannel()?.getChatAndCallDepartments().orEmpty().any { it.isOnline == true }
        return when (channelType) {
            ChannelType.Chat -> if (online) AvailabilityStatus.Online else AvailabilityStatus.Offline
            ChannelType.Call -> if (online) AvailabilityStatus.CallOnline else AvailabilityStatus.CallOffline
        }
    }

    companion object {
        const val ERROR_NO_SCREEN = 500
    }
}
