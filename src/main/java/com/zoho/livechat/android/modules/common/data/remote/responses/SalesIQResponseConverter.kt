package com.zoho.livechat.android.modules.common.data.remote.responses

import results.DataError
import results.DataResult

object SalesIQResponseConverter {
    /** The answer's data, or its error as a DataError of type 4 with the server's message and code. */
    @JvmStatic
    fun <T> toDataResult(response: SalesIQResponse<T>): DataResult<T> {
        val error = response.error
        if (error != null) {
            return DataResult(DataError(4, error.message, error.code))
        }
        @Suppress("UNCHECKED_CAST")
        return DataResult(response.data as T)
    }
}
