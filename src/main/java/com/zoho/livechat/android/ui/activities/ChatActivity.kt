package com.zoho.livechat.android.ui.activities

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.utils.LiveChatUtil

/** The chat activity: opened with the chat's id as "chid", it finds the chat and shows its question as title. */
open class ChatActivity : AppCompatActivity() {
    var chat: SalesIQChat? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        chat = LiveChatUtil.getChatWithAnyId(intent.getStringExtra("chid"))
        title = chat?.question ?: chat?.departmentName ?: title
    }
}
