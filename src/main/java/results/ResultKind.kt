package results

import com.zoho.livechat.android.modules.common.result.SalesIQResult

/** Which part of the SDK a result came from. */
enum class MessagesSource { Messages, Conversations }

/** How a call ended, as the screen tells it; message is the text shown for a failure. */
sealed class ResultKind(val message: String?) {
    object SuccessKind : ResultKind(null)
    object NoErrorKind : ResultKind(null)
    class FailureKind(val code: Int, message: String?) : ResultKind(message)

    /**
     * A conversation could not start because the brand's state moved on since the screen read it:
     * the chat recovers by syncing brand status and form again instead of showing the message.
     */
    /** Chat was turned off (6076) or business hours ended (6078). */
    object BrandStatusChangedKind : ResultKind(null)
    object FormChangedKind : ResultKind(null)
    /** Operators went offline (1420) or busy (1421). */
    object AvailabilityChangedKind : ResultKind(null)
    object DepartmentStatusChangedKind : ResultKind(null)
    /** The conversation's department is no longer there (6077). */
    object InvalidDepartmentKind : ResultKind(null)

    companion object {
        /** The kind of a failed call's error. */
        @JvmStatic
        fun from(code: Int, message: String?, source: MessagesSource): ResultKind = when {
            source != MessagesSource.Conversations -> FailureKind(code, message)
            code == 1420 || code == 1421 -> AvailabilityChangedKind
            code == 6076 || code == 6078 -> BrandStatusChangedKind
            code == 6077 -> InvalidDepartmentKind
            code == 6079 -> DepartmentStatusChangedKind
            code == 6080 -> FormChangedKind
            else -> FailureKind(code, message)
        }

        /** The kind of a failed call's error, from its code and message. */
        @JvmStatic
        fun from(error: SalesIQResult.Error, source: MessagesSource): ResultKind = from(error.code, error.message, source)
    }
}
