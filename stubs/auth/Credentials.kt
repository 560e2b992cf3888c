package auth

// Stand-ins for a credentials library's callback and responses (the library is not served here).

/** Told of a credentials request's result or error. */
interface RequestCallback {
    fun onResult(result: Any?)
    fun onError(error: Any?)
}

/** The answer to a request that fetched a credential. */
class FetchResponse(val credential: Any?)

/** The answer to a request that created a credential. */
class CreateResponse(val data: Any?)
