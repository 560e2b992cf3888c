package brand

import app.providers.ChatStateProvider
import channels.ChannelType
import com.zoho.livechat.android.modules.common.result.SalesIQResult

/**
 * Reads the brand's availability (its departments and whether they are online) from the server
 * for each channel; the first failure is the answer.
 */
class SyncBrand(val repository: ChatStateProvider) {
    suspend operator fun invoke(channelTypes: Array<ChannelType>): SalesIQResult<*> {
        var result: SalesIQResult<*> = SalesIQResult.success(Unit)
        for (channelType in channelTypes) {
            result = repository.refresh(if (channelType == ChannelType.Call) app.chatflow.ChannelType.Call else app.chatflow.ChannelType.Chat)
            if (!result.isSuccess) return result
        }
        return result
    }
}
