package app.errors

import androidx.annotation.StringRes
import com.simpfy.R

/** Which part of the SDK a server error came from. */
enum class MessagesSource { Conversations, Messages }

/** A server error as the chat screen tells it: its code and the message shown for it. */
sealed class ErrorKind(val code: Int?, @StringRes val messageResId: Int) {
    companion object {
        /** The kind the server's error code stands for; unknown codes are GenericError. */
        @JvmStatic
        fun from(code: Int?, source: MessagesSource): ErrorKind = when (code) {
            TranscriptAlreadySentError.code -> TranscriptAlreadySentError
            else -> GenericError
        }
    }
}

object GenericError : ErrorKind(null, R.string.livechat_common_error)

/** The transcript of this conversation was mailed before. */
object TranscriptAlreadySentError : ErrorKind(1048, R.string.livechat_messages_email_success)
