package app.chat.callback;

import android.app.Application;

import com.zoho.livechat.android.models.SalesIQChat;

import java.util.HashMap;

/**
 * What the bridge callbacks share: the host application, and the conversion of a chat into the
 * map the host app receives.
 */
public final class AppHolder {
    public static Application application;
    /** The push token the host registered, sent again once an init succeeds (null: none). */
    public static String sessionId;
    /** Whether that token belongs to a test device. */
    public static boolean sessionFlag;

    private AppHolder() {
    }

    /**
     * A chat as one item of the host app's chat list. Every caller passes false for the second
     * argument; nothing in the callers says what true would add, so it adds nothing.
     */
    public static HashMap<String, Object> toChatItem(SalesIQChat chat, boolean flag) {
        HashMap<String, Object> item = new HashMap<>();
        item.put("id", chat.getChid());
        item.put("question", chat.getQuestion());
        item.put("status", chat.getStatus());
        item.put("departmentName", chat.getDepartmentName());
        item.put("attenderName", chat.getAttenderName());
        item.put("attenderEmail", chat.getAttenderEmail());
        item.put("attenderId", chat.getAttenderid());
        item.put("unreadCount", chat.getUnreadCount());
        item.put("queuePosition", chat.getQueuePosition());
        item.put("lastMessageTime", chat.getLastmsgtime());
        return item;
    }

    /** A chat as a conversation the host app started: the chat item plus its conversation id and type. */
    public static HashMap<String, Object> toConversation(SalesIQChat chat) {
        HashMap<String, Object> conversation = toChatItem(chat, false);
        conversation.put("conversationId", chat.getConvID());
        conversation.put("type", chat.getType() != null ? chat.getType().name() : null);
        return conversation;
    }
}
