package app.errors

import androidx.annotation.StringRes
import com.simpfy.R
import com.zoho.livechat.android.modules.common.result.SalesIQResult

/** Which part of the SDK a server error came from. */
enum class MessagesSource { Conversations, Messages }

/** A server error as the chat screen tells it: its code and the message shown for it. */
sealed class ErrorKind(val code: Int?, @StringRes val messageResId: Int) {
    companion object {
        /** The kind the server's error code stands for; unknown codes are GenericError. */
        @JvmStatic
        fun from(code: Int?, source: MessagesSource): ErrorKind = when (code) {
            TranscriptAlreadySentError.code -> TranscriptAlreadySentError
            OperatorsOfflineError.code -> OperatorsOfflineError
            OperatorsBusyError.code -> OperatorsBusyError
            ChatDisabledError.code -> ChatDisabledError
            DepartmentOfflineError.code -> DepartmentOfflineError
            OutsideBusinessHoursError.code -> OutsideBusinessHoursError
            else -> GenericError
        }

        /** The kind of a failed call's error. */
        @JvmStatic
        fun from(error: SalesIQResult.Error, source: MessagesSource): ErrorKind = from(error.code, source)
    }
}

object GenericError : ErrorKind(null, R.string.livechat_common_error)

/** The transcript of this conversation was mailed before. */
object TranscriptAlreadySentError : ErrorKind(1048, R.string.livechat_messages_email_success)

/** No operator is online to take a new chat. */
object OperatorsOfflineError : ErrorKind(1420, R.string.siq_error_operators_offline)

/** Every operator is busy. */
object OperatorsBusyError : ErrorKind(1421, R.string.siq_error_operators_busy)

/** The brand has turned chat off. */
object ChatDisabledError : ErrorKind(6076, R.string.siq_error_chat_disabled)

/** The chat's department is offline or gone. */
object DepartmentOfflineError : ErrorKind(6077, R.string.siq_mobilisten_pre_chat_form_department_unavailable)

/** The brand is outside its business hours. */
object OutsideBusinessHoursError : ErrorKind(6078, R.string.siq_error_outside_business_hours)
