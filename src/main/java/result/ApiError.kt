/*
 * A failed call's error: code, message and any extra details.
 */
package result

class ApiError(val code: Int, val message: String?, val details: Any?)
