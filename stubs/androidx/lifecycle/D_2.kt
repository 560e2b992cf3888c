package androidx.lifecycle

/**
 * Stands in for lifecycle's Observer under the short name its callers use: a(value) is
 * onChanged(value). It is a LifecycleObserver too, as one caller adds it to a lifecycle.
 */
interface D_2<T> : Observer<T>, LifecycleObserver {
    fun a(value: T)

    override fun onChanged(value: T) {
        a(value)
    }
}
