package chat.messages.info

import com.zoho.livechat.android.modules.messages.domain.entities.Message

/** The messages a chat list shows, kept in one shared list. */
class ItemsProvider {
    val items: MutableList<Message> = ArrayList()
}
