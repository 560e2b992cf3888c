package com.zoho.salesiqembed

import android.content.Context
import android.content.Intent
import com.zoho.livechat.android.modules.knowledgebase.ui.ArticleActivity
import com.zoho.livechat.android.modules.knowledgebase.ui.listeners.OpenResourceListener
import com.zoho.livechat.android.modules.knowledgebase.ui.listeners.ResourceCategoryListener
import com.zoho.livechat.android.utils.LiveChatUtil
import coroutines.Launcher
import device.DeviceConfig
import knowledgebase.FetchResourcesTask
import knowledgebase.KnowledgeBaseException
import knowledgebase.KnowledgeBaseRepository
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers
import launcher.LauncherState
import notifications.NotificationHelper
import scopes.AppScopes
import sdk.SdkState

/** The SDK's API calls for the knowledge base, notifications and the launcher. */
object SdkCalls {
    /** Whether a knowledge-base call may run now; if not, the listener's failure says why. */
    private fun ready(onFailure: (Int, String) -> Unit): Boolean {
        when {
            SdkState.isUninitialized() -> onFailure(500, "Mobilisten not initialized")
            !LiveChatUtil.isEnabled() -> onFailure(605, "mobilisten disabled")
            !DeviceConfig.hasNetwork() -> onFailure(600, "No network connection")
            else -> return true
        }
        return false
    }

    /** Fetches one page of resources of the type, filtered by department, category and search text. */
    @JvmStatic
    fun getResources(
        type: ResourceType?,
        departmentId: String?,
        categoryId: String?,
        searchKey: String?,
        page: Int,
        limit: Int,
        listener: ResourceCategoryListener,
    ) {
        if (ready(listener::onFailure) && type == ResourceType.Articles) {
            Launcher.launch(
                AppScopes.background, null, null,
                FetchResourcesTask(departmentId, categoryId, searchKey, page, limit, listener, null), 3,
            )
        }
    }

    /** Opens the resource on its own screen; the listener hears once it is shown or why not. */
    @JvmStatic
    fun openResource(type: ResourceType?, id: String?, listener: OpenResourceListener) {
        if (!ready(listener::onFailure) || type != ResourceType.Articles) {
            return
        }
        if (id.isNullOrEmpty()) {
            listener.onFailure(604, "invalid resource id")
            return
        }
        Launcher.launch(AppScopes.background, null, null, {
            try {
                val resource = KnowledgeBaseRepository.fetchResource(id)
                withContext(Dispatchers.Main) {
                    val context = SdkState.application!!
                    context.startActivity(
                        Intent(context, ArticleActivity::class.java)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .putExtra(ArticleActivity.EXTRA_ID, resource.id)
                            .putExtra(ArticleActivity.EXTRA_TITLE, resource.title)
                            .putExtra(ArticleActivity.EXTRA_CONTENT, resource.content)
                    )
                    listener.onSuccess()
                }
            } catch (e: KnowledgeBaseException) {
                withContext(Dispatchers.Main) { listener.onFailure(e.code, e.message) }
            }
        }, 3)
    }

    /** Handles a push message from the host app: an SDK message is shown as a notification. */
    @JvmStatic
    fun processNotification(context: Context?, data: Map<*, *>?) {
        if (context != null && NotificationHelper.isSdkMessage(data)) {
            NotificationHelper.show(context, data!!)
        }
    }

    /** Shows the SDK's launcher with the visibility mode (1 always, 2 never, 3 while a chat is open). */
    @JvmStatic
    fun showLauncher(mode: Int) {
        LauncherState.show(mode)
    }
}
