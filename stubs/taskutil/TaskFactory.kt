// Play services' Tasks.forResult under the name the code uses.
package taskutil

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

object TaskFactory {
    @JvmStatic
    fun forResult(result: Any?): Task<Any?> = Tasks.forResult(result)
}
