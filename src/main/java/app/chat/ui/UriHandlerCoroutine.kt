/*
 * A suspend wrapper that passes the URI to the fragment's handleUriAttachment.
 */
package app.chat.ui

import android.net.Uri

suspend fun ChatFragment.UriHandlerCoroutine(uri: Uri) {
    handleUriAttachment(uri)
}
