package failures

/** Stands in for a credentials library's get-credential failure. */
class RequestException(message: String?) : Exception(message)
