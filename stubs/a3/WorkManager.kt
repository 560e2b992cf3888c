// WorkManager's implementation and scheduling entry point under the names the code uses.
package a3

typealias WorkManagerImpl = androidx.work.impl.WorkManagerImpl

typealias Schedulers = androidx.work.impl.Schedulers
