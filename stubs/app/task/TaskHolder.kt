package app.task

import androidx.lifecycle.MutableLiveData
import app.tasks.ResultValue
import app.tasks.ValueListener
import java.util.concurrent.Executor

/**
 * Stands in for a camera library's LiveData-backed observable: the value lives in liveData, and each
 * listener is told on its own executor (observers: listener to executor) by a ValueObserver of kind 0.
 */
class TaskHolder {
    val liveData = MutableLiveData<ResultValue>()
    val observers = HashMap<ValueListener, Executor>()
    fun addObserver(executor: Executor, listener: ValueListener) {
        synchronized(observers) { observers[listener] = executor }
    }

    fun post(value: Any?) {
        liveData.postValue(ResultValue(value))
    }
}
