package app.json

import com.google.gson.JsonElement

/** The JSON value as a plain value: null, Boolean, Number, String, List or Map. */
fun JsonElement.toPlainValue(): Any? = when {
    isJsonNull -> null
    isJsonArray -> asJsonArray.map { it.toPlainValue() }
    isJsonObject -> asJsonObject.entrySet().associate { (key, value) -> key to value.toPlainValue() }
    asJsonPrimitive.isBoolean -> asBoolean
    asJsonPrimitive.isNumber -> asNumber
    else -> asString
}
