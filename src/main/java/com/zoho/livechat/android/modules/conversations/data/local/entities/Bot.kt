package com.zoho.livechat.android.modules.conversations.data.local.entities

/** A bot of the app (an attender that answers before an operator). */
data class Bot(val id: String?, val name: String?)
