// Stands in for WorkManager's package-private cancel step under the name its callers use: hands
// on to CancelWorkRunnable for the work's id.
package cancellation

import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.CancelWorkRunnable
import java.util.UUID

object WorkCanceller {
    @JvmStatic
    fun cancel(host: WorkManagerImpl, workSpecId: String) = CancelWorkRunnable.forId(UUID.fromString(workSpecId), host).run()
}
