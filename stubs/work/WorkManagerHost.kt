// Points the name the work code uses at WorkManager's WorkManagerImpl.
package work

typealias WorkManagerHost = androidx.work.impl.WorkManagerImpl
