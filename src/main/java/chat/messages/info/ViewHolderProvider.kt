package chat.messages.info

import android.view.ViewGroup
import app.chat.card.BaseMessageHolder

/** Creates the message rows of a chat list through its adapter. */
class ViewHolderProvider {
    fun create(adapter: ChatAdapter, parent: ViewGroup, viewType: Int): BaseMessageHolder =
        adapter.onCreateViewHolder(parent, viewType)
}
