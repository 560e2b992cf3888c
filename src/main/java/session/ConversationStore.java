package session;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zoho.livechat.android.provider.MobilistenInitProvider;
import com.zoho.livechat.android.utils.LiveChatUtil;

import java.util.Hashtable;
import java.util.Map;

import chat.provider.ChatConversationContract;
import sdk.SdkState;

/** Column updates of the conversations table that the server's answers ask for. */
public final class ConversationStore {
    private ConversationStore() {
    }

    private static Context context() {
        return MobilistenInitProvider.application != null ? MobilistenInitProvider.application : SdkState.application;
    }

    /** Records when the chat ended, as the server says. */
    public static void setEndTime(String chatId, long endTime) {
        if (chatId == null || context() == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("END_TIME", endTime);
        context().getContentResolver().update(ChatConversationContract.conversationUri, values, "CHATID=?", new String[]{chatId});
    }

    /**
     * Stores each conversation's place in the queue, keyed by conversation (visitor) id; a place
     * shows in the queue banner, as a queue push's does (AppHelper.handleQueueData), and open chat
     * screens are told.
     */
    public static void updateQueuePositions(Hashtable positions) {
        if (positions == null || context() == null) {
            return;
        }
        for (Object entry : positions.entrySet()) {
            Map.Entry position = (Map.Entry) entry;
            int place = LiveChatUtil.getInteger(position.getValue());
            ContentValues values = new ContentValues();
            values.put("QUEUEPOSITION", place);
            values.put("SHOW_QUEUE", place > 0 ? 1 : 0);
            context().getContentResolver().update(ChatConversationContract.conversationUri, values,
                    "VISITORID=?", new String[]{String.valueOf(position.getKey())});
            LocalBroadcastManager.getInstance(context()).sendBroadcast(new Intent("receivelivechat").putExtra("message", "refreshchat")
                    .putExtra("chid", LiveChatUtil.getChatidfromVisitorID(String.valueOf(position.getKey()))));
        }
    }
}
