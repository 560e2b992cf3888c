// Stands in for datatransport's SynchronizationGuard (not served): runs work under its lock.
package sync

class Guard {
    @Synchronized
    fun <T> runCriticalSection(work: () -> T): T = work()
}
