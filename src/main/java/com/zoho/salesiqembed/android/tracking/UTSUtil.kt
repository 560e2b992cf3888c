package com.zoho.salesiqembed.android.tracking

import app.triggers.PreferenceHelper
import com.zoho.livechat.android.modules.conversations.data.local.entities.Bot
import preferencekeys.ConfigKeys
import java.util.concurrent.ConcurrentHashMap

/**
 * Visitor tracking state: whether tracking is on, the app's bots by the key they serve (e.g.
 * "widget_interaction"), and whether a trigger was requested from the server.
 */
object UTSUtil {
    private val bots = ConcurrentHashMap<String, Bot>()

    @Volatile
    private var triggerRequested = false

    @JvmStatic
    fun isTrackingEnabled(): Boolean = PreferenceHelper.getBooleanPreferenceOrDefault(ConfigKeys.IsTrackingEnabled, true)

    @JvmStatic
    fun getBot(key: String, defaultBot: Bot?): Bot? = bots[key] ?: defaultBot

    @JvmStatic
    fun putBot(key: String, bot: Bot) {
        bots[key] = bot
    }

    /** A tracking dialog's button: the positive one confirms (dismiss), any other cancels it. */
    @JvmStatic
    fun closeDialog(dialog: android.content.DialogInterface, which: Int) {
        if (which == android.content.DialogInterface.BUTTON_POSITIVE) dialog.dismiss() else dialog.cancel()
    }

    /**
     * A chat opened now waits for the widget-interaction trigger that tracking will request (the
     * case where TriggeredChatUtil.attachTriggerExtras does not ask for the trigger itself).
     */
    @JvmStatic
    fun shouldWaitForWidgetInteractionTrigger(): Boolean = isTrackingEnabled() && !hasTriggerBeenRequested()

    @JvmStatic
    fun hasTriggerBeenRequested(): Boolean = triggerRequested

    @JvmStatic
    fun setTriggerRequested(requested: Boolean) {
        triggerRequested = requested
    }
}
