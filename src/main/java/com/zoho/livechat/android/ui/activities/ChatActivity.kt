package com.zoho.livechat.android.ui.activities

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.chat.ui.ChatFragment
import com.simpfy.R
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.utils.LiveChatUtil

/**
 * The chat activity: opened with the chat's id as "chid", it finds the chat, shows its question as
 * title and hosts the chat screen (ChatFragment) with the intent's extras as arguments.
 */
open class ChatActivity : AppCompatActivity() {
    var chat: SalesIQChat? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        chat = LiveChatUtil.getChatWithAnyId(intent.getStringExtra("chid"))
        title = chat?.question ?: chat?.departmentName ?: title
        setContentView(R.layout.siq_activity_chat)
        // The toolbar is the screen's action bar: it shows the title, and the operator's typing under it.
        setSupportActionBar(findViewById(R.id.siq_chat_toolbar))
        if (savedInstanceState == null) {
            val fragment = ChatFragment()
            fragment.arguments = intent.extras ?: Bundle()
            supportFragmentManager.beginTransaction()
                .replace(R.id.siq_chat_fragment_container, fragment)
                .commitNow()
        }
    }
}
