package app.chatflow

import app.tasks2.PreChatFormFragment

/** One field of the pre-chat form with its value. */
typealias ActionMessageElement = Pair<PreChatFormFragment.FieldType, Any?>
