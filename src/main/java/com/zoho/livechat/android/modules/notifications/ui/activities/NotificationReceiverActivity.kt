/*
 * Reads the tapped notification's Chat payload and hands its chat id to ChatActivity as the "chid"
 * extra.
 */
package com.zoho.livechat.android.modules.notifications.ui.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.zoho.livechat.android.modules.notifications.sdk.entities.SalesIQNotificationPayload
import com.zoho.livechat.android.ui.activities.ChatActivity

/** Where a chat notification's tap lands: opens the chat the payload names, then closes. */
class NotificationReceiverActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The safe cast gives null for a missing extra or an EndChatDetails payload; such taps
        // open nothing.
        val payload = intent.getSerializableExtra("payload") as? SalesIQNotificationPayload.Chat
        if (payload?.chatId != null) {
            startActivity(Intent(this, ChatActivity::class.java).putExtra("chid", payload.chatId).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
        // Reached on every path, so this activity never stays shown.
        finish()
    }
}
