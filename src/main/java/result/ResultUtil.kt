package result

/** Turns Kotlin's runCatching results into the SDK's data-call results. */
object ResultUtil {
    @JvmStatic
    fun <T> wrap(result: kotlin.Result<T>): Result<T> =
        result.fold({ Result(it) }, { Result(ApiError(-1, it.message, it)) })
}
