// Stands in for WorkManager's key of a shared network request (newer work-runtime; not in 2.7.1).
package Mb

data class NetworkKey(@JvmField val id: Int)
