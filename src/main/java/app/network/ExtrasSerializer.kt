package app.network

import com.google.gson.Gson

/** The SDK's JSON writer for message extras, metas and widget values. */
class ExtrasSerializer private constructor(private val gson: Gson) {
    /** The value as JSON text. */
    fun serialize(value: Any?): String = gson.toJson(value)

    fun toJson(value: Any?): String = gson.toJson(value)

    companion object {
        @JvmField
        val gson = Gson()

        @JvmField
        val serializer = gson

        @JvmField
        val instance = ExtrasSerializer(gson)
    }
}
