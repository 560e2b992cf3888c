// Stands in for Firebase Remote Config's errors (not served).
package configerrors

class FetchThrottledException(message: String?) : Exception(message)

class ServerException(@JvmField val httpStatusCode: Int, @JvmField val code: Int, message: String?) : Exception(message)
