package com.zoho.salesiqembed

/** The tabs of the list activity, in the order AppHelper.tabs() gives them. */
enum class Tab {
    Conversations
}
