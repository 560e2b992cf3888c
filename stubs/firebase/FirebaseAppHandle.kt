// Stands in for FirebaseApp as the Flutter core plugin reads it (its checks and data-collection
// storage are private in the real class): name, options, deleted state and data-collection flag.
package firebase

import datacollection.DataCollectionSettings
import java.util.concurrent.atomic.AtomicReference

class FirebaseAppHandle(val name: String?, val options: Any?) {
    val dataCollectionConfig = AtomicReference(DataCollectionSettings())

    @Volatile
    var isDeleted = false

    fun checkNotDeleted() = check(!isDeleted) { "FirebaseApp was deleted" }
}
