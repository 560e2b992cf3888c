package com.zoho.livechat.android

import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import images.ImageLoader
import app.ui.actions.BroadcastActionReceiver
import com.simpfy.R

/**
 * A bot card's image full screen ("url" extra). Its toolbar and the system bars come and go
 * together on each "siq_image_toggle" broadcast, which a tap on the image sends.
 */
class ViewBotCardImageActivity : AppCompatActivity() {
    lateinit var toolbar: View
    private val toggleReceiver = BroadcastActionReceiver(this, 0)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.siq_activity_bot_card_image)
        toolbar = findViewById(R.id.siq_bot_card_image_toolbar)
        val image = findViewById<ImageView>(R.id.siq_bot_card_image)
        ImageLoader.load(image, intent.getStringExtra("url"))
        image.setOnClickListener {
            LocalBroadcastManager.getInstance(this).sendBroadcast(android.content.Intent("siq_image_toggle"))
        }
        LocalBroadcastManager.getInstance(this).registerReceiver(toggleReceiver, IntentFilter("siq_image_toggle"))
    }

    override fun onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(toggleReceiver)
        super.onDestroy()
    }
}
