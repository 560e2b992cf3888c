package app.resultmapping

import result.ApiError
import result.Result

/** The outcome as the SDK's Result: its value, or an error carrying the failure's message. */
fun <T> kotlin.Result<T>.toOperationResult(): Result<T> =
    fold(onSuccess = { Result(it) }, onFailure = { Result(ApiError(0, it.message, it)) })
