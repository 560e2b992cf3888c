/*
 * Passes the URI from the activity result, which may be null, to the fragment's attachment
 * handler.
 */
package app.chat.ui

import androidx.activity.result.ActivityResult

suspend fun attachmentUriCoroutine(fragment: ChatFragment, result: ActivityResult) {
    val uri = result.data?.data

    fragment.handleUriAttachment(uri)
}
