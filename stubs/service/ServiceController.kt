// Stands in for a library service's controller (not served): whether it runs, and the backend
// whose shutdown it waits on.
package service

import promise.Promise

class ServiceController(val backend: Backend) {
    interface Backend {
        fun shutdown(): Promise
    }

    @Volatile
    var isRunning = true
}
