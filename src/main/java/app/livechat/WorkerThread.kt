/*
 * Runs one of several background jobs, chosen by type and applied to target. Type 0 pulls events
 * from a ChatConnection while its state is 1 and sends each through handleEvent, which matches a
 * response to its pending request by "eid" and stores or extends the request's StateHolder result.
 * Type 1 runs a DeferredAction, and type 2 starts a MediaLoad when the chat's status is 1 or 5.
 * Types 3 and 4 make HTTP requests for article CSS and article category counts. Any other type
 * reads one audio buffer, saves it and reports its amplitude.
 */
package app.livechat

import android.util.Log

import com.zoho.livechat.android.ZohoLiveChat
import com.zoho.livechat.android.utils.LiveChatUtil

import java.io.IOException
import java.net.HttpURLConnection
import java.util.ArrayList
import java.util.Hashtable

import app.action.DeferredAction
import app.audio.AmplitudeUpdate
import app.audio.AudioRecorder
import app.chat.ChatSession
import app.json.JsonUtil
import com.zoho.livechat.android.modules.knowledgebase.ui.listeners.ResourceCategoryListener
import api.ApiConnection
import app.network.ExtrasSerializer
import device.DeviceConfig as PreferenceStore
import streams.IntUtils
import app.ui.UiHandler
import app.visitor.MediaLoad

class WorkerThread : Thread {
    /**
     * Selects the branch taken in run; any value not handled there falls through to the audio
     * recording branch.
     */
    val type: Int
    val target: Any?

    constructor(type: Int, target: Any?, flag: Boolean) {
        this.type = type
        this.target = target
    }

    constructor(target: DeferredAction?) {
        type = 1
        this.target = target
    }

    constructor(target: Any?, type: Int) {
        this.type = type
        this.target = target
    }

    override fun run() {
        when (type) {
            0 -> {
                val connection = target as ChatConnection?
                while (connection!!.state == 1) {
                    try {
                        val event = connection.eventQueue.take() as Hashtable<String, Any>
                        handleEvent(event)
                        // The event table is emptied after handling, whether or not handleEvent
                        // stored it in a result.
                        event.clear()
                    } catch (e: Exception) {
                        Log.e("PEX", Log.getStackTraceString(e))
                    }
                }
            }
            1 -> (target as DeferredAction).invoke()
            2 -> {
                val connectionBean = target as ChatSession
                val chat = LiveChatUtil.getChat(connectionBean.chatInfo.getChid())
                if (chat != null && (chat.getStatus() == 1 || chat.getStatus() == 5)) {
                    MediaLoad(connectionBean.chatInfo.getVisitorid(), true).start()
                }
            }
            3 -> try {
                // The connection uses 30-second connect and read timeouts and follows redirects.
                val downloadURL = ExtrasSerializer.parseUrl(target as String?)
                val urlConnection = ApiConnection.open(downloadURL, true, true)
                urlConnection.connectTimeout = 30000
                urlConnection.readTimeout = 30000
                urlConnection.instanceFollowRedirects = true
                val nResponseCode = urlConnection.responseCode
                if (nResponseCode == HttpURLConnection.HTTP_OK) {
                    val `is` = urlConnection.inputStream
                    val result = IntUtils.readStream(`is`)
                    // The body is stored under "article_css", trimmed, only when it is not blank
                    // and preferences are available; any failure is logged and nothing is retried.
                    if (result.trim { it <= ' ' }.length > 0 && PreferenceStore.getPreferences() != null) {
                        val mPreferences = PreferenceStore.getPreferences()
                        val editor = mPreferences.edit()
                        editor.putString("article_css", result.trim { it <= ' ' })
                        editor.apply()
                    }
                }
            } catch (e: Exception) {
                LiveChatUtil.log(e)
            }
            // Nothing is requested when there is no screen name.
            4 -> if (LiveChatUtil.getScreenName() != null) {
                try {
                    val builder = ExtrasSerializer.formatUrl("visitor/v2/%1\$s/articles/count", LiveChatUtil.getScreenName())
                    builder.addQueryParameter("app_id", LiveChatUtil.getAppID())
                    LiveChatUtil.log("Get articles category | url: " + builder.build().url)
                    val urlConnection = ApiConnection.open(builder, true, false)
                    urlConnection.connectTimeout = 30000
                    urlConnection.readTimeout = 30000
                    urlConnection.instanceFollowRedirects = true
                    val nResponseCode = urlConnection.responseCode
                    LiveChatUtil.log("Get articles category | status code: $nResponseCode")
                    val bean = target as ResourceCategoryListener?
                    if (nResponseCode == HttpURLConnection.HTTP_OK) {
                        val `is` = urlConnection.inputStream
                        val result = IntUtils.readStream(`is`)
                        val responseObj = JsonUtil.parse(result) as Hashtable<String, Any>
                        // The category list sits two levels deep: the top-level "data" map holds
                        // its own "data" list.
                        val category = responseObj["data"]
                        val categories = (category as Hashtable<String, Any>)["data"] as ArrayList<Hashtable<String, String>>?
                        if (categories != null) {
                            LiveChatUtil.log("Get articles category | count: " + categories.size)
                            // The success callback runs only when both a listener and an
                            // application manager exist.
                            if (bean != null && ZohoLiveChat.getApplicationManager() != null) {
                                // Delivers the categories on the UI thread
                                UiHandler.get().post { bean.onSuccess(categories) }
                            }
                        }
                    } else {
                        val `is` = urlConnection.errorStream
                        val result = IntUtils.readStream(`is`)
                        val data = JsonUtil.parse(result) as Hashtable<String, Any>
                        // Error code 1025 maps to onFailure(616, "invalid department id") and 1000
                        // to onFailure(601, "operation failed"); any other code reaches no
                        // callback.
                        if (data.containsKey("error")) {
                            val error = data["error"] as Hashtable<String, Any>
                            if (error.containsKey("code")) {
                                if (1025 == LiveChatUtil.getInteger(error["code"])) {
                                    bean?.onFailure(616, "invalid department id")
                                } else if (1000 == LiveChatUtil.getInteger(error["code"]) && bean != null) {
                                    bean.onFailure(601, "operation failed")
                                }
                            }
                        }
                    }
                } catch (ex: Exception) {
                    LiveChatUtil.log(ex)
                }
            }
            else -> {
                super.run()
                // Each run reads one buffer. A negative or zero bufferCount skips both the write
                // and the amplitude update.
                val recorder = target as AudioRecorder?
                val bufferCount = recorder!!.audioRecord.read(recorder.buffer, 0, recorder.buffer.size)
                try {
                    // Only the bufferCount samples read are written and counted; a write
                    // failure is ignored.
                    if (bufferCount > 0) {
                        recorder.outputStream.write(recorder.buffer, 0, bufferCount)
                        recorder.bytesRecorded += bufferCount
                    }
                } catch (e: IOException) {
                }
                try {
                    // The value passed on is the mean of the squared samples, with no square root:
                    // samples [3, -4] give (9 + 16) / 2 = 12.5.
                    var total = 0.0
                    for (i in 0 until bufferCount) {
                        total += recorder.buffer[i] * recorder.buffer[i]
                    }
                    if (bufferCount > 0) {
                        val rms = total / bufferCount
                        if (recorder.showAmplitude) {
                            recorder.activity.runOnUiThread(AmplitudeUpdate(this, rms))
                        }
                    }
                } catch (e: Exception) {
                }
            }
        }
    }

    // Routes a server response to its pending request and stores or appends its result.
    fun handleEvent(event: Hashtable<String, Any>) {
        // Events without an "eid" are not replies to a request and go to the connection's general
        // event handler.
        val eventId = event["eid"] as String?
        val connection = target as ChatConnection?
        if (eventId == null) {
            connection!!.eventHandler.dispatch(event)
            return
        }
        // A non-numeric "rs" throws here, outside the try, and the exception is logged by the loop
        // in run.
        val errorCode = (event["rs"].toString() + "").toInt()
        val pendingRequest = connection!!.pendingRequests[eventId]
        // A request without a callback gets no result, and it stays in pendingRequests.
        if (pendingRequest!!.callback == null) {
            return
        }
        val sPendingRequests = connection.pendingRequests
        val commandQueue = connection.commandQueue
        try {
            // A negative rs finishes the request and removes it without storing any result; "c"
            // and "m" are removed from the error map.
            if (errorCode < 0) {
                val err = event["err"] as Hashtable<String, Any>?
                val error = Hashtable<String, Any>()
                val code = (err!!["c"].toString() + "").toInt()
                val msg = err["m"] as String?
                err.remove("c")
                err.remove("m")
                commandQueue.finish(pendingRequest)
                sPendingRequests.remove(eventId)
                return
            }

            val listener = pendingRequest.result
            // Later chunks extend an accumulating result: type 2 appends the "d" string, and other
            // types append the whole "res" value.
            if (listener != null && listener.done) {
                if (pendingRequest.resultType == 2) {
                    val responseData = event["res"] as Hashtable<String, Any>
                    if (responseData.containsKey("d")) {
                        val json = responseData["d"] as String
                        listener.appendString(json)
                    }
                } else {
                    listener.appendValue(event["res"])
                }
            } else if (pendingRequest.resultType == 1 || pendingRequest.resultType == 2) {
                val responseMap = event["res"] as Hashtable<String, Any>
                // The first type 2 reply with "d" creates an accumulating holder with one trailing
                // comma stripped; an empty string leaves store, secondary and primary null, so the
                // next appendString joins onto the text "null".
                if (responseMap.containsKey("d") && pendingRequest.resultType == 2) {
                    val json = responseMap["d"] as String
                    val success = pendingRequest.resultType == 2
                    val holder = StateHolder()
                    holder.done = success
                    if (success) {
                        if (json.length > 0) {
                            val trimmed = if (json.endsWith(",")) {
                                json.substring(0, json.length - 1)
                            } else {
                                json
                            }
                            holder.store = trimmed
                            holder.secondary = JsonUtil.parse(trimmed)
                            holder.primary = trimmed
                        }
                    } else {
                        holder.primary = json
                    }
                    pendingRequest.result = holder
                } else {
                    pendingRequest.result = StateHolder(event["res"], false)
                }
            } else {
                // Results of other types accumulate only when resultType is 4.
                pendingRequest.result = StateHolder(event["res"], pendingRequest.resultType == 4)
            }

            // Only rs 4 completes and removes the request; any other non-negative code, such as 3,
            // keeps it pending for more chunks.
            if (errorCode != 3 && errorCode == 4) {
                commandQueue.finish(pendingRequest)
                sPendingRequests.remove(eventId)
            }
        } catch (ex: Exception) {
            // On a failure the request keeps whatever result it already had and stays pending.
            Log.e("PEX", Log.getStackTraceString(ex))
        }
    }
}
