/*
 * Reads a JSON object into a Trigger using the caller's Gson and its configured adapters.
 */
package mappers

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.zoho.livechat.android.modules.triggers.domain.entities.Trigger

object TriggerMapper {
    @JvmStatic
    fun toTrigger(response: JsonObject, gson: Gson): Trigger = gson.fromJson(response, Trigger::class.java)
}
