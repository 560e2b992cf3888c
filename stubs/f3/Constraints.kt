// Stands in for WorkManager's constraint tracker pieces (their fields are private in work-runtime
// 2.7.1): the tracker's listeners under its lock, and stopping it once none is left.
package f3

import androidx.work.impl.constraints.ConstraintListener

abstract class ConstraintTracker {
    @JvmField
    val lock = Any()

    @JvmField
    val listeners = LinkedHashSet<ConstraintListener<*>>()

    abstract fun stopTracking()
}

class ConstraintHolder(@JvmField val tracker: ConstraintTracker)
