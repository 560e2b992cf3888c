// Stands in for the state of OkHttp's disk cache (DiskLruCache, whose flag is private): whether
// writing its journal has failed.
package storage

class StorageState {
    @Volatile
    @JvmField
    var hasIoErrors = false
}
