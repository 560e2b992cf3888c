package app.net;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.provider.MobilistenInitProvider;

/**
 * What a background task does with its result, chosen by kind. Kind 0: a conversation was fetched
 * again, so the open screens reload it ("receivelivechat" / refreshchat).
 */
public final class TaskCallback {
    public final int kind;

    public TaskCallback(int kind) {
        this.kind = kind;
    }

    public void onComplete(SalesIQChat chat) {
        Context context = MobilistenInitProvider.application;
        if (kind == 0 && chat != null && context != null) {
            Intent intent = new Intent("receivelivechat");
            intent.putExtra("message", "refreshchat");
            intent.putExtra("chid", chat.getChid());
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }
}
