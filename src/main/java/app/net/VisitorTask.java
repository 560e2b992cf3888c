package app.net;

import android.app.Application;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.provider.MobilistenInitProvider;
import com.zoho.livechat.android.utils.LiveChatUtil;

import java.net.HttpURLConnection;

import api.ApiConnection;
import app.network.ExtrasSerializer;
import chat.provider.ConversationSync;

/**
 * Ends a conversation that is still waiting for an operator: asks the server to close it, then
 * stores the chat as missed (when its wait ran out) or ended by the visitor, and tells the open
 * screens to reload.
 */
public final class VisitorTask extends Thread {
   /** The conversation id (the chat's visitor id). */
   public final String visitorId;
   /** True when the chat's wait time ran out, false when the visitor ended it. */
   public final boolean waitTimeExpired;

   public VisitorTask(String visitorId, boolean waitTimeExpired) {
      this.visitorId = visitorId;
      this.waitTimeExpired = waitTimeExpired;
   }

   @Override
   public void run() {
      HttpURLConnection connection = null;
      try {
         connection = ApiConnection.open(ExtrasSerializer.formatUrl("visitor/v2/%1$s/conversations/%2$s/close", LiveChatUtil.getScreenName(), this.visitorId), true, false);
         connection.setConnectTimeout(3000);
         connection.setReadTimeout(3000);
         connection.setRequestMethod("PUT");
         int responseCode = connection.getResponseCode();
         LiveChatUtil.log("Waiting conversation close | status code: " + responseCode);
         if (responseCode != 200) {
            return;
         }
         SalesIQChat chat = ConversationSync.INSTANCE.query("VISITORID=?", new String[]{this.visitorId}).stream().findFirst().orElse(null);
         if (chat == null) {
            return;
         }
         long now = System.currentTimeMillis();
         if (this.waitTimeExpired) {
            chat.setStatus(3);
            chat.setMissedTime(now);
         } else {
            chat.setStatus(4);
            chat.setEndTime(now);
         }
         ConversationSync.INSTANCE.syncConversation(chat);
         if (this.waitTimeExpired) {
            LiveChatUtil.triggerChatListener("CHAT_MISSED", chat);
         }
         Application application = MobilistenInitProvider.application;
         if (application != null) {
            Intent intent = new Intent("receivelivechat");
            intent.putExtra("message", "refreshchat");
            intent.putExtra("chid", chat.getChid());
            LocalBroadcastManager.getInstance(application).sendBroadcast(intent);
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
