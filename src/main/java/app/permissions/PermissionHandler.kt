/*
 * Publishes three handlers to the plugin layer through a name-keyed map: a status handler, a
 * request handler and a settings handler, all sharing one context and executor. The callback
 * setter forwards each new holder to the requester, so it must be set before any request needs an
 * activity.
 */
package app.permissions

import android.content.Context
import host.ActivityHolder
import plugin.PluginBase
import request.RequestHandler
import settings.SettingsHandler
import status.StatusHandler
import java.util.concurrent.ExecutorService

class PermissionHandler(context: Context, val executor: ExecutorService) : PluginBase() {
    val checker: StatusHandler
    override fun methodHandlers() = handlers
    val requester: RequestHandler
    var callback: ActivityHolder? = null
        set(value) {
            field = value
            requester.activityHolder = value
        }
    val handlers: Map<String, Any?>

    init {
        val statusHandler = StatusHandler(context, executor, 1)
        statusHandler.activityHolder = null
        checker = statusHandler
        // callback is still null at this point; assigning it later hands the holder to requester.
        requester = RequestHandler(context, executor, callback)
        handlers = mapOf(
            "check" to checker,
            "request" to requester,
            "openSettings" to SettingsHandler(context, executor, 8),
        )
    }
}
