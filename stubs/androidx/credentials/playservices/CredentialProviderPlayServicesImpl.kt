// Stands in for the credentials library's Play services provider (not served): its check (obfuscated
// a) that a request was cancelled.
package androidx.credentials.playservices

class CredentialProviderPlayServicesImpl {
    companion object {
        fun a(signal: android.os.CancellationSignal?): Boolean = signal?.isCanceled == true
    }
}
