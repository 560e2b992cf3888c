package app.chat.actions

/** A message sync finished; status is the message's status name when it was sent. */
data class SyncEvent(val status: String)
