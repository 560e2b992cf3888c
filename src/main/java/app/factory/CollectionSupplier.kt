/*
 * Returns a new empty container on every invoke. The shared companion instance with factoryId 0
 * gives a LinkedHashMap, 1 a LinkedHashSet, 2 a HashMap, and any other id a Gson JsonObject, so no
 * two calls return the same object.
 */
package app.factory

import com.google.gson.JsonObject
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.LinkedHashSet
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class CollectionSupplier(
    arity: Int,
    val factoryId: Int
) : Lambda<Any>(arity), Function0<Any> {
    companion object {
        val linkedMapFactory = CollectionSupplier(0, 0)
        val linkedSetFactory = CollectionSupplier(0, 1)
        val hashMapFactory = CollectionSupplier(0, 2)
        val jsonObjectFactory = CollectionSupplier(0, 3)
    }

    override fun invoke(): Any {
        return when (factoryId) {
            0 -> LinkedHashMap<Any, Any>()
            1 -> LinkedHashSet<Any>()
            2 -> HashMap<Any, Any>()
            else -> JsonObject()
        }
    }
}
