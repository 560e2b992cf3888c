package com.zoho.salesiqembed

import device.DeviceConfig
import livechat.common.ChatActionType

/** The SDK's public API. */
class ZohoSalesIQ {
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
