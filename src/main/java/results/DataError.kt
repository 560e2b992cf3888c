package results

/** Why a data call failed: the kind of failure (4 = the server answered with an error), its text and code. */
data class DataError(val type: Int, val message: String?, val code: Int?)
