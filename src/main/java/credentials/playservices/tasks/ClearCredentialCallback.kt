/*
 * Receives the Void result of a clear-credential call and, unless
 * CredentialProviderPlayServicesImpl.Companion.a(signal) returns true, runs a type-0
 * PlayServicesTask that logs success and posts to the callback through the executor.
 */
package credentials.playservices.tasks

import auth.RequestCallback as CredentialCallback
import android.os.CancellationSignal
import androidx.credentials.playservices.CredentialProviderPlayServicesImpl
import java.util.concurrent.Executor

class ClearCredentialCallback(
    private val signal: CancellationSignal?,
    private val executor: Executor,
    private val callback: CredentialCallback
) : (Void?) -> Unit {

    override fun invoke(result: Void?) {
        val task = PlayServicesTask(executor, callback, 0)
        if (!CredentialProviderPlayServicesImpl.Companion.a(signal)) {
            task.invoke()
        }
    }
}
