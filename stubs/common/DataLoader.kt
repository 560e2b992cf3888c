package common

import androidx.lifecycle.MutableLiveData

/** Stands in for a data-loading library piece: publish() hands a loader's current data to a LiveData. */
class DataLoader(@JvmField var data: Void? = null) {
    companion object {
        @JvmStatic
        fun publish(loader: DataLoader, target: MutableLiveData<Void>) {
            target.postValue(loader.data)
        }
    }
}
