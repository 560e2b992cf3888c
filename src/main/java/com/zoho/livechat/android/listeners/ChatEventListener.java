package com.zoho.livechat.android.listeners;

import com.zoho.livechat.android.models.SalesIQChat;

/**
 * Told of the SDK's events: chat events (CHAT_OPEN, CHAT_EXPIRY, ...) with the chat they concern,
 * and SDK events (REGISTRATION_FAILED, ...) with their two values.
 */
public interface ChatEventListener {
   void onChatEvent(String event, SalesIQChat chat);

   void onSdkEvent(String event, Object first, Object second);
}
