package com.zoho.livechat.android.modules.common.data.remote.responses

/**
 * A server answer: {"data": ...} on success, {"error": {"code", "message"}} on failure (the whole
 * error body is the ErrorResponse).
 */
data class SalesIQResponse<T>(val data: T? = null, val error: Error? = null) {
    val isSuccess: Boolean
        get() = error == null

    data class Error(val errorResponse: ErrorResponse? = null) {
        val code: Int?
            get() = errorResponse?.error?.code

        val message: String?
            get() = errorResponse?.error?.message

        fun getErrorCode(): Int? = code

        data class ErrorResponse(val error: Error? = null) {
            data class Error(val code: Int?, val message: String?)
        }
    }
}
