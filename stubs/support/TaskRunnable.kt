// Stands in for a library task that runs an executor holder's work on the executor it is handed to.
package support

import executors.ExecutorHolder

class TaskRunnable(private val holder: ExecutorHolder, private val kind: Int) : Runnable {
    override fun run() {
        com.zoho.livechat.android.provider.MobilistenInitProvider.application?.let { holder.work(it) }
    }
}
