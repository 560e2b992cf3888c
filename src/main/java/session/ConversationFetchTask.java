/*
 * Re-reads one conversation from the server and copies its status onto the stored chat, plus its
 * end time when given. It then syncs the chat and passes it to the callback. The id comes from the
 * conversationId field, which must be set before run. A non-200 answer or any exception ends the
 * run with only a log line, and the callback is not called then.
 */
package session;

import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.utils.LiveChatUtil;

import java.net.HttpURLConnection;
import java.util.Hashtable;

import api.ApiConnection;
import app.net.TaskCallback;
import app.network.ExtrasSerializer;
import chat.provider.ConversationSync;
import json.JsonParser;
import streams.IntUtils;

/**
 * Fetches one conversation from the server again and brings the stored chat in line with it (its
 * status and end time), then hands the chat to the callback.
 */
public final class ConversationFetchTask implements Runnable {
    public final String avuid;
    public final String cvuid;
    public final TaskCallback callback;
    public String conversationId;

    public ConversationFetchTask(String avuid, String cvuid, TaskCallback callback) {
        this.avuid = avuid;
        this.cvuid = cvuid;
        this.callback = callback;
    }

    /** The server's conversation status as the SDK's chat status (1 waiting, 2 open, 4 closed). */
    static int toStatus(String status) {
        if ("open".equals(status)) {
            return 2;
        }
        if ("ended".equals(status)) {
            return 4;
        }
        return 1;
    }

    @Override
    public void run() {
        HttpURLConnection connection = null;
        try {
            connection = ApiConnection.open(ExtrasSerializer.formatUrl("visitor/v2/%1$s/conversations/%2$s", LiveChatUtil.getScreenName(), conversationId), true, false);
            if (connection.getResponseCode() != 200) {
                LiveChatUtil.log("Conversation fetch | status code: " + connection.getResponseCode());
                return;
            }
            // A body whose top level is not a table fails the cast and lands in the catch.
            Hashtable data = (Hashtable) ((Hashtable) JsonParser.parse(IntUtils.readStream(connection.getInputStream()))).get("data");
            SalesIQChat chat = LiveChatUtil.getChat(LiveChatUtil.getChatidfromVisitorID(conversationId));
            // With no stored chat or no data the chat stays as is, but the callback still runs,
            // possibly with null.
            if (chat != null && data != null) {
                chat.setStatus(toStatus(LiveChatUtil.getString(data.get("status"))));
                if (data.containsKey("end_time")) {
                    chat.setEndTime(LiveChatUtil.getLong(data.get("end_time")));
                }
                ConversationSync.INSTANCE.syncConversation(chat);
            }
            if (callback != null) {
                callback.onComplete(chat);
            }
        } catch (Exception e) {
            LiveChatUtil.log(e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
