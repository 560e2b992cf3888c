package app.chat.ui

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.utils.LiveChatUtil
import device.TimeUtils
import java.io.File
import java.io.InputStream
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import session.AppSession

/** Kotlin callers reach the fragment's static attachment step as a suspend member. */
suspend fun ChatFragment.handleUriAttachment(uri: Uri?): Any? =
    suspendCoroutineUninterceptedOrReturn { continuation -> ChatFragment.handleUriAttachment(this, uri, continuation) }

/** The size the uri's provider gives its file (the file's length for a file uri); 0 when unknown. */
fun ChatFragment.getFileSize(uri: Uri): Long {
    if (uri.scheme == "file") return uri.path?.let { File(it).length() } ?: 0L
    requireContext().contentResolver.query(uri, arrayOf(OpenableColumns.SIZE), null, null, null)?.use { cursor ->
        if (cursor.moveToFirst() && !cursor.isNull(0)) return cursor.getLong(0)
    }
    return 0L
}

fun ChatFragment.openUriStream(uri: Uri): InputStream? = requireContext().contentResolver.openInputStream(uri)

/**
 * The visitor's message for a cached file: its type from the mime type (image, video, audio, else
 * file), the file kept in its extras; the time is its id. Null without a chat.
 */
fun ChatFragment.buildAttachmentMessage(file: File, mimeType: String?, size: Long, fileName: String?, time: Long): Message? {
    val chat = chat ?: return null
    val type = when {
        mimeType == null -> Message.Type.File
        mimeType.startsWith("image") -> Message.Type.Image
        mimeType.startsWith("video") -> Message.Type.Video
        mimeType.startsWith("audio") -> Message.Type.Audio
        else -> Message.Type.File
    }
    val id = time.toString()
    val name = fileName ?: file.name
    return Message(
        chat.convID, chat.visitorid, chat.chid, type, Message.Status.Sending, id, id,
        content = name, serverTime = time, clientTime = time, sender = LiveChatUtil.getAnnonID(), displayName = null,
        rChatId = chat.rchatid,
        attachment = Message.Attachment(fileName = name, size = size),
        extras = Message.Extras(localFilePath = file.absolutePath, localFileName = file.name, localFileSize = file.length(), mimeType = mimeType)
    )
}

/**
 * Sends a cached file as the visitor's attachment message; the picked stream it was copied from is
 * closed. Nothing goes out without a file or a chat that has a conversation on the server.
 */
fun ChatFragment.uploadFile(stream: InputStream?, file: File?, mimeType: String?, size: Long, fileName: String?, time: Long) {
    runCatching { stream?.close() }
    val chat = chat ?: return
    val visitorId = chat.visitorid ?: return
    val message = buildAttachmentMessage(file ?: return, mimeType, size, fileName, time) ?: return
    shouldScrollToBottom = true
    getChatViewModel().sendAllAsSingleMessage(chat.convID, chat.chid, visitorId, listOf(message))
}

/** No video transcoder is in this build, so a video over the compression size can't be made smaller. */
@Suppress("UNUSED_PARAMETER")
suspend fun ChatFragment.compressVideo(context: Context, uri: Uri, target: File): Result<File> =
    Result.failure(UnsupportedOperationException("No video transcoder"))

/**
 * The camera app's photo (or, when there is none, its video) is prepared (FileUploadPreparer: the
 * image's size checked, the file named for the message) and sent. Null when the camera wrote nothing.
 */
internal suspend fun ChatFragment.sendCapturedMedia(): File? {
    val photo = AppSession.photoUri?.let { uri -> withContext(Dispatchers.IO) { ReadFileFromUri(uri, null).invoke(this, null) as File? } }
    val video = if (photo == null) AppSession.videoUri?.let { uri -> withContext(Dispatchers.IO) { ReadFileFromUri(uri, null).invoke(this, null) as File? } } else null
    val captured = photo ?: video ?: return null
    val time = TimeUtils.currentTime()
    val target = Ref.ObjectRef<File?>()
    val size = Ref.LongRef()
    val uri = Ref.ObjectRef<Any?>()
    uri.element = if (photo != null) AppSession.photoUri else AppSession.videoUri
    withContext(Dispatchers.IO) {
        FileUploadPreparer(captured.name, time, photo, target, size, video, this@sendCapturedMedia, uri).invoke(this)
    }
    val file = target.element ?: return null.also { LiveChatUtil.log("Captured file could not be prepared") }
    uploadFile(null, file, if (photo != null) "image/jpeg" else "video/mp4", size.element, file.name, time)
    return file
}
