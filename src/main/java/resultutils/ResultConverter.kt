package resultutils

import results.DataResult

object ResultConverter {
    /** A Kotlin result as a DataResult: its value, or its exception as the failure. */
    @JvmStatic
    fun <T> toDataResult(result: Result<T>): DataResult<T> =
        result.fold({ DataResult(it) }, { DataResult.failure(it) })
}
