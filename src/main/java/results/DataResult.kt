package results

/**
 * The outcome of a repository call: the data on success, else the error the server gave or the
 * exception that stopped it.
 */
class DataResult<T> private constructor(val data: T?, val error: DataError?, val exception: Throwable?) {
    constructor(data: T) : this(data, null, null)
    constructor(error: DataError) : this(null, error, null)

    val isSuccess: Boolean
        get() = error == null && exception == null

    /** The same outcome carrying other data (a failure stays a failure). */
    fun <R> replaceData(data: R): DataResult<R> = DataResult(if (isSuccess) data else null, error, exception)

    override fun toString(): String = if (isSuccess) "Success($data)" else "Failure(${error ?: exception})"

    companion object {
        @JvmStatic
        fun <T> failure(exception: Throwable): DataResult<T> = DataResult(null, null, exception)

        @JvmStatic
        fun success(): DataResult<Unit> = DataResult(Unit)
    }
}
