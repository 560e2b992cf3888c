// Stands in for OneSignal's location preferences service (OneSignal is not served here): the time
// the device's location was last read.
package location

interface LocationTimeStore {
    var lastLocationTime: Long
}
