package chatlist

import androidx.fragment.app.Fragment

/** What the conversations list's rows report to: the list screen that owns them. */
class ChatListCallbacks(@JvmField val owner: Fragment)
