package logging

import app.network.ExtrasSerializer
import com.google.gson.JsonElement
import com.zoho.livechat.android.modules.common.data.remote.responses.SalesIQResponse
import logs.LogEvent
import wms.WmsRepository

/** Sends the SDK's error and exception logs to the server (visitor/v2/{screen}/logs). */
class LogsApi {
    suspend fun sendLog(screenName: String, event: LogEvent): SalesIQResponse<JsonElement> =
        WmsRepository.request("POST", WmsRepository.url("visitor/v2/%1\$s/logs", screenName), ExtrasSerializer.gson.toJsonTree(event), JsonElement::class.java)
}
