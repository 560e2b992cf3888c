package conversation

/** A conversation as a screen opened for it knows it. */
class Conversation(@JvmField val id: String?)
