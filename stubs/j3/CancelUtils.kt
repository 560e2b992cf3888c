// Stands in for WorkManager's cancel-by-id step under the name the code uses; hands on to
// androidx.work's CancelWorkRunnable.
package j3

import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.CancelWorkRunnable
import java.util.UUID

object CancelUtils {
    @JvmStatic
    fun cancelWorkById(manager: WorkManagerImpl, id: String) {
        CancelWorkRunnable.forId(UUID.fromString(id), manager).run()
    }
}
