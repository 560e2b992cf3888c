package app.chat.actions

/** A message sync finished; status is the message's status name when it was sent. */
data class SyncEvent(val status: String)

/** Mailing the transcript finished; error is the server's when it failed. */
data class MailTranscriptComplete(val isSuccess: Boolean, val error: Any?)

/** The brand's availability was read again; isBrandActive is whether that worked. */
data class BrandStatusSynced(val channelType: channels.ChannelType, val isBrandActive: Boolean, val conversationId: String)
