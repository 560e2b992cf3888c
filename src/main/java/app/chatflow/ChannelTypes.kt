package app.chatflow

/** The pre-chat form's channel. */
enum class ChannelType { Chat, Call }

/** A channel's availability as the form asks for it. */
enum class AvailabilityStatus { Offline, Online, CallOffline, CallOnline }

/** What a left message is about. */
enum class ChatType { Chat, Call }
