// Stands in for the element type of the slot array whose size the dispatcher copies.
package conversations

class ConversationData(@JvmField val value: Any? = null)
