package brand

import app.chatflow.AvailabilityStatus
import app.chatflow.ChannelType
import app.providers.ChatStateProvider

/** The brand's availability for a channel, as last read. */
class GetBrandDetails(val repository: ChatStateProvider) {
    operator fun invoke(channelType: ChannelType): AvailabilityStatus = repository.status(channelType)
}

/** Reads the brand's departments for a channel from the server again. */
class GetBrandSettings(val repository: ChatStateProvider) {
    suspend operator fun invoke(channelType: ChannelType) = repository.refresh(channelType)
}
