package com.zoho.livechat.android.modules.knowledgebase.ui.listeners

/**
 * The outcome of fetching a list from the knowledge base (categories, or a page of resources);
 * failures carry the SDK's error code.
 */
interface ResourceCategoryListener {
    fun onSuccess(list: List<Any?>)

    fun onFailure(code: Int, message: String?)
}
