// Stands in for androidx.credentials' "unsupported" errors of create and get requests.
package credentialerrors

open class CredentialException(val type: String, message: String?) : Exception(message)

class CreateUnsupportedException(type: String, message: String?) : CredentialException(type, message)

class GetUnsupportedException(type: String, message: String?) : CredentialException(type, message)
