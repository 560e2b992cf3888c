package com.zoho.livechat.android.listeners

/** The app's listener of SDK events that carry a value (an event name and its data). */
fun interface SalesIQListener {
    fun handleEvent(event: String, data: String?)
}
