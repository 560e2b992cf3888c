package app.chat.ui

import android.net.Uri

/** Where the composer's picked media go; kind 2: each becomes an attachment message of the chat. */
class ChatInputCallback(val kind: Int, val fragment: ChatFragment) {
    fun onPicked(uris: List<Uri>) {
        when (kind) {
            2 -> uris.forEach { fragment.onAttachmentPicked(it) }
            else -> uris.firstOrNull()?.let { fragment.onAttachmentPicked(it) }
        }
    }
}
