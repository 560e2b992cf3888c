package trackers

import androidx.work.Logger

// Stand-ins for a work library's broadcast constraint trackers (charging, battery not low, storage not
// low) and their log tags; the real ones are internal to the library.

/** A constraint read from broadcasts: kind 0 charging, 1 battery not low, else storage not low. */
class StatusSource(val kind: Int, initial: Boolean) {
    var state: Boolean = initial
        private set
    private val listeners = ArrayList<(Boolean) -> Unit>()

    fun addListener(listener: (Boolean) -> Unit) {
        listeners.add(listener)
    }

    fun setState(newState: Boolean) {
        if (state == newState) return
        state = newState
        for (listener in listeners) listener(newState)
    }
}

object ChargingLog {
    @JvmField
    val TAG: String = Logger.tagWithPrefix("BatteryChrgTracker")
}

object BatteryLevelLog {
    @JvmField
    val TAG: String = Logger.tagWithPrefix("BatteryNotLowTracker")
}

object StorageLevelLog {
    @JvmField
    val TAG: String = Logger.tagWithPrefix("StorageNotLowTracker")
}
