package com.zoho.salesiqembed

import android.app.Application
import com.zoho.livechat.android.listeners.RegisterListener
import com.zoho.livechat.android.listeners.UnRegisterListener
import com.zoho.livechat.android.utils.LiveChatUtil
import device.DeviceConfig
import livechat.common.ChatActionType
import sdk.SdkState

/** The SDK's public API. */
class ZohoSalesIQ {
    companion object {
        /**
         * Initialises the SDK in this process with the host's application: from here on the SDK
         * has its preferences and its calls no longer answer "not initialized".
         */
        @JvmStatic
        fun init(application: Application) {
            SdkState.application = application
        }

        /** The preference under which the visitor's registered id is kept and sent to the server. */
        const val KEY_VISITOR_UID = "cvuid"

        /**
         * Registers the visitor under the host app's id for its user: the id goes with every
         * later request. A missing or blank id fails with 601.
         */
        @JvmStatic
        fun registerVisitor(uniqueId: String?, listener: RegisterListener?) {
            val preferences = DeviceConfig.getPreferences()
            when {
                SdkState.isUninitialized() || preferences == null -> listener?.onFailure(500, "Mobilisten not initialized")
                !LiveChatUtil.isEnabled() -> listener?.onFailure(605, "mobilisten disabled")
                uniqueId.isNullOrBlank() -> listener?.onFailure(601, "operation failed")
                else -> {
                    preferences.edit().putString(KEY_VISITOR_UID, uniqueId).apply()
                    listener?.onSuccess()
                }
            }
        }

        /** Drops the registered id, so later requests go as an anonymous visitor. */
        @JvmStatic
        fun unregisterVisitor(listener: UnRegisterListener?) {
            val preferences = DeviceConfig.getPreferences()
            if (SdkState.isUninitialized() || preferences == null) {
                listener?.onFailure(500, "Mobilisten not initialized")
                return
            }
            preferences.edit().remove(KEY_VISITOR_UID).apply()
            listener?.onSuccess()
        }
    }

    /** Chat settings and actions. */
    object Chat {
        const val KEY_ONLINE_TITLE = "chat_title_online"
        const val KEY_OFFLINE_TITLE = "chat_title_offline"
        const val KEY_FEEDBACK_AFTER_SKIP = "show_feedback_after_skip"
        const val KEY_FEEDBACK_UP_TO = "feedback_up_to_duration"
        const val KEY_WAITING_TIME = "chat_waiting_time"
        const val KEY_HIDE_QUEUE_TIME = "hide_queue_time"
        private const val COMPONENT_PREFIX = "chat_component_visible_"

        private fun edit() = DeviceConfig.getPreferences()?.edit()

        /** Titles shown on the chat screen while operators are online and offline. */
        @JvmStatic
        fun setTitle(onlineTitle: String?, offlineTitle: String?) {
            edit()?.putString(KEY_ONLINE_TITLE, onlineTitle)?.putString(KEY_OFFLINE_TITLE, offlineTitle)?.apply()
        }

        /** Offer the feedback form even when the visitor skipped the rating. */
        @JvmStatic
        fun showFeedbackAfterSkip(enable: Boolean) {
            edit()?.putBoolean(KEY_FEEDBACK_AFTER_SKIP, enable)?.apply()
        }

        /** Offer feedback for this many days after a chat ends. */
        @JvmStatic
        fun showFeedback(upToDuration: Int) {
            edit()?.putInt(KEY_FEEDBACK_UP_TO, upToDuration)?.apply()
        }

        /** How long (seconds) a visitor waits for an operator before the chat is missed. */
        @JvmStatic
        fun setWaitingTime(seconds: Int) {
            edit()?.putInt(KEY_WAITING_TIME, seconds)?.apply()
        }

        @JvmStatic
        fun hideQueueTime(hide: Boolean) {
            edit()?.putBoolean(KEY_HIDE_QUEUE_TIME, hide)?.apply()
        }

        /** Shows or hides one component of the chat screen. */
        @JvmStatic
        fun setVisibility(component: ChatActionType, visible: Boolean) {
            edit()?.putBoolean(COMPONENT_PREFIX + component.name, visible)?.apply()
        }

        /** Whether a chat-screen component is shown (all are, until hidden). */
        @JvmStatic
        fun isVisible(component: ChatActionType): Boolean =
            DeviceConfig.getPreferences()?.getBoolean(COMPONENT_PREFIX + component.name, true) ?: true
    }
}
