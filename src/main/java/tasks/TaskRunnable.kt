/*
 * Runs one background job picked by kind. Push registration first saves the token and test flag to
 * the SDK's preferences. It then POSTs them as JSON, with the platform, to the server and stores
 * whether the reply status was 2xx. Address and network failures are logged rather than thrown.
 */
package tasks

import com.google.gson.JsonObject
import com.zoho.livechat.android.utils.LiveChatUtil
import device.DeviceConfig
import knowledgebase.KnowledgeBaseException
import knowledgebase.KnowledgeBaseRepository
import api.ApiConnection
import java.io.IOException

/** Background jobs of the plugin bridge; kind 4 registers the device's push token. */
class TaskRunnable(private val kind: Int, private val token: String?, private val isTestDevice: Boolean) : Runnable {
    override fun run() {
        // Any kind other than 4 matches no branch, so run returns without doing anything.
        when (kind) {
            4 -> registerPush()
        }
    }

    /** Keeps the token, then sends it to the server (once the SDK knows its screen). */
    private fun registerPush() {
        // commit writes before returning, so the token is kept even when the request below fails;
        // without a preferences object nothing is saved.
        DeviceConfig.getPreferences()?.edit()
            ?.putString(KEY_PUSH_TOKEN, token)
            ?.putBoolean(KEY_TEST_DEVICE, isTestDevice)
            ?.commit()
        try {
            val connection = ApiConnection.open(KnowledgeBaseRepository.address("visitor/v2/%1\$s/push/register"), true, false)
            try {
                connection.requestMethod = "POST"
                connection.doOutput = true
                val body = JsonObject().apply {
                    addProperty("token", token)
                    addProperty("test_device", isTestDevice)
                    addProperty("platform", "android")
                }
                connection.outputStream.use { it.write(body.toString().toByteArray()) }
                LiveChatUtil.log("Register push | status code: " + connection.responseCode)
                // A status from 200 to 299 stores true, and any other status stores false over an
                // earlier true.
                DeviceConfig.getPreferences()?.edit()?.putBoolean(KEY_PUSH_REGISTERED, connection.responseCode in 200..299)?.apply()
            } finally {
                connection.disconnect()
            }
        } catch (e: KnowledgeBaseException) {
            LiveChatUtil.log(e)
        } catch (e: IOException) {
            LiveChatUtil.log(e)
        }
    }

    companion object {
        const val KEY_PUSH_TOKEN = "push_token"
        const val KEY_TEST_DEVICE = "push_test_device"
        const val KEY_PUSH_REGISTERED = "push_registered"
    }
}
