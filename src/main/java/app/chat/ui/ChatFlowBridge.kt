package app.chat.ui

import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/** Kotlin callers reach the fragment's static chat flow as a suspend member. */
suspend fun ChatFragment.runChatFlow(): Any? =
    suspendCoroutineUninterceptedOrReturn { continuation -> ChatFragment.runChatFlow(this, continuation) }
