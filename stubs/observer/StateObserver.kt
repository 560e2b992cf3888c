// Stands in for a piece of CameraX (not served here) under the name its callers use (Observable.Observer): told each new state.
package observer

interface StateObserver {
    fun onNewData(value: Any?)
}
