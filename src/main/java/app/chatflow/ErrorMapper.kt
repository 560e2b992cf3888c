package app.chatflow

import androidx.annotation.StringRes
import com.simpfy.R
import com.zoho.livechat.android.modules.common.result.SalesIQResult

/** Which calls an error came from. */
enum class MessagesSource { Conversations, Messages }

/** An error as the visitor reads it. */
class ErrorText(@StringRes val text: Int)

/** Turns a server error into the text shown for it. */
object ErrorMapper {
    @JvmStatic
    fun map(error: SalesIQResult.Error, source: MessagesSource): ErrorText = ErrorText(
        when (error.code) {
            1420 -> R.string.siq_error_operators_offline
            1421 -> R.string.siq_error_operators_busy
            6077 -> R.string.siq_mobilisten_pre_chat_form_department_unavailable
            else -> if (source == MessagesSource.Conversations) R.string.siq_error_conversation_failed else R.string.siq_error_message_failed
        }
    )
}

