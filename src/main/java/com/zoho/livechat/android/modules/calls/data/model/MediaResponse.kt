package com.zoho.livechat.android.modules.calls.data.model

/** The media (call) part of a conversation answer. */
class MediaResponse {
    /** What the server does with the call; Queue while it waits for an operator. */
    enum class Operation {
        Queue
    }
}
