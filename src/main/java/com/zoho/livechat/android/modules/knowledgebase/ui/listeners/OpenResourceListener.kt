package com.zoho.livechat.android.modules.knowledgebase.ui.listeners

/** The outcome of opening a resource; failures carry the SDK's error code. */
interface OpenResourceListener {
    fun onSuccess()

    fun onFailure(code: Int, message: String?)
}
