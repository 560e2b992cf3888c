package androidx.lifecycle

/** Stands in for lifecycle's MutableLiveData under the short name its callers use: d() is getValue(). */
open class C_2<T> : MutableLiveData<T>() {
    fun d(): T? = value
}
