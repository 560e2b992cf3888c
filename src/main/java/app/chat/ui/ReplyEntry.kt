package app.chat.ui

import com.zoho.livechat.android.modules.messages.domain.entities.Message

/** A reply quote the visitor jumped from: its message and where its row stood (pixels from the list's bottom). */
class ReplyEntry(val message: Message, val offset: Int)
