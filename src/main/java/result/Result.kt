package result

/**
 * The outcome of a data call: [data] on success, [error] on failure.
 */
class Result<T> private constructor(val data: T?, val error: ApiError?) {
    constructor(data: T?) : this(data, null)

    constructor(error: ApiError) : this(null, error)

    fun isSuccess(): Boolean = error == null
}
