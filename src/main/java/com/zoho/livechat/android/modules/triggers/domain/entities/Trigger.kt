package com.zoho.livechat.android.modules.triggers.domain.entities

/** A trigger the server answered for a visitor action: its id, name and the message it sends. */
data class Trigger(val id: String?, val name: String?, val message: String?)
