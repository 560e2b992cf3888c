// Stands in for Firebase's DataCollectionConfigStorage: whether automatic data collection is on.
package datacollection

class DataCollectionSettings {
    @JvmField
    var autoDataCollectionEnabled: Boolean = true
}
