/*
 * Turns an SDK notification payload into a two-level map. The outer map holds the kind of
 * notification under "type" and an inner map of that payload's fields under "payload". A chat
 * notification fills nine fields, and an end-of-chat one fills only its chat id and message.
 */
package app.chat.callback;

import com.zoho.livechat.android.modules.notifications.sdk.entities.SalesIQNotificationPayload;

import java.util.HashMap;

/**
 * An SDK notification payload as the host app receives it: its "type" and its fields under
 * "payload", the shape the chat channel's showPayloadChat reads back.
 */
public final class NotificationMapper {
    /**
     * This is a static helper only, and the private constructor stops anyone from creating an
     * instance.
     */
    private NotificationMapper() {
    }

    public static HashMap<String, Object> convert(SalesIQNotificationPayload payload) {
        HashMap<String, Object> fields = new HashMap<>();
        HashMap<String, Object> notification = new HashMap<>();
        // A chat payload is matched first, and every other payload takes the end-chat branch.
        if (payload instanceof SalesIQNotificationPayload.Chat) {
            SalesIQNotificationPayload.Chat chat = (SalesIQNotificationPayload.Chat) payload;
            notification.put("type", "chat");
            // Each getter's value goes in as returned, so a null field stays as a null entry,
            // which HashMap allows.
            fields.put("chatId", chat.getChatId());
            fields.put("message", chat.getMessage());
            fields.put("visitorId", chat.getVisitorId());
            fields.put("operatorName", chat.getOperatorName());
            fields.put("operatorEmail", chat.getOperatorEmail());
            fields.put("operatorId", chat.getOperatorId());
            fields.put("departmentName", chat.getDepartmentName());
            fields.put("senderName", chat.getSenderName());
            fields.put("title", chat.getTitle());
        } else {
            SalesIQNotificationPayload.EndChatDetails end = (SalesIQNotificationPayload.EndChatDetails) payload;
            notification.put("type", "endChatDetails");
            fields.put("chatId", end.getChatId());
            fields.put("message", end.getMessage());
        }
        // Both branches reach this step, so every result carries exactly the two keys "type" and
        // "payload".
        notification.put("payload", fields);
        return notification;
    }
}
