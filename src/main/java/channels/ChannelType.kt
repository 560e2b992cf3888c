package channels

/** The ways a visitor can reach the brand. */
enum class ChannelType { Chat, Call }
