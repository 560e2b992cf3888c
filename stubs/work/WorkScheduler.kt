// Stands in for WorkManager under the name and call form the code uses (the existing-work policy
// passed as its ordinal); hands on to the real androidx.work.WorkManager.
package work

import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.Operation
import androidx.work.WorkManager

class WorkScheduler(@JvmField val workManager: WorkManager) {
    fun enqueueUniqueWork(uniqueWorkName: String, policy: Int, request: OneTimeWorkRequest): Operation =
        workManager.enqueueUniqueWork(uniqueWorkName, ExistingWorkPolicy.values()[policy], request)
}
