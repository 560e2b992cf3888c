// Stands in for a session's pending work (library not identified, so not served): it can be failed once.
package tasks

class PendingWork {
    @Volatile
    var isFailed = false
        private set

    fun fail() {
        isFailed = true
    }
}
