package app.chat.ui

/**
 * The uri may be null and is passed on without a check.
 */
suspend fun attachmentUriCoroutine(fragment: ChatFragment, result: g.b_2) {
    val uri = result.b?.data

    ChatFragment.handleUriAttachment(fragment, uri)
}
