package com.zoho.livechat.android.models

import java.io.File

/**
 * One image of a chat, as the image viewer pages it: the message id, the file name, the title
 * (sender's display name), the message time and the local file.
 */
data class ChatImage(
    val imageid: String,
    val fileName: String?,
    val title: String?,
    val time: Long,
    val file: File?
)
