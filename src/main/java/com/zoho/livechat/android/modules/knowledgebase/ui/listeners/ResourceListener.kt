package com.zoho.livechat.android.modules.knowledgebase.ui.listeners

import com.zoho.livechat.android.modules.knowledgebase.ui.entities.Resource

/** The outcome of fetching one resource; failures carry the SDK's error code. */
interface ResourceListener {
    fun onSuccess(resource: Resource)

    fun onFailure(code: Int, message: String?)
}
