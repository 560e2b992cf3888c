package results

/** A failed Result for the error. */
fun FailureResult(errorCode: ErrorCode): Result = Result(false, null, ErrorInfo(errorCode.code, errorCode.message))
