// Stands in for OneTimeWorkRequest.Builder under the name the code uses, with its work spec open to
// the caller; hands on to the real androidx.work builder.
package workrequest

import androidx.work.ListenableWorker
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkSpecAccess
import androidx.work.impl.model.WorkSpec

class RequestBuilder(workerClass: Class<out ListenableWorker>) {
    private val builder = OneTimeWorkRequest.Builder(workerClass)

    val workSpec: WorkSpec get() = WorkSpecAccess.of(builder)

    fun build(): OneTimeWorkRequest = builder.build()
}
