/*
 * Runs one background job per thread, chosen by the mode fixed at construction, with subject and
 * payload holding that job's inputs and, for some modes, its response text afterwards. Mode 0
 * queries a maps search endpoint, stores the parsed location suggestions in the session and
 * broadcasts locally; mode 1 asks the server to close a conversation and updates the local chat;
 * mode 2 posts conversation ids and stores the returned queue positions. Any other mode loops on a
 * reference queue, forwarding each dequeued request reference to the main-thread handler until
 * interrupted. Failures in the network modes are logged, not rethrown.
 */
package app.net;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.google.android.gms.maps.model.LatLng;
import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.provider.MobilistenInitProvider;
import com.zoho.livechat.android.utils.LiveChatUtil;

import java.lang.ref.ReferenceQueue;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

import json.JsonParser;

import device.DeviceInfo;
import device.TimeUtils;

import api.ApiConnection;
import api.ApiError;

import app.chat.card.ExceptionRunnable;

import app.network.ExtrasSerializer;

import chat.provider.AppKeyStore;
import chat.provider.ConversationSync;

import imaging.MainThreadHandler;

import session.AppSession;
import session.ConversationFetchTask;
import session.ConversationStore;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import config.Endpoints;

import references.RequestReference;

import streams.IntUtils;

public final class NetworkTaskThread extends Thread {
    public static final int DEFAULT_MODE = 0;

    // 0: location search, 1: close conversation, 2: queue position, 3: reference queue cleanup
    public final int mode;

    /**
     * Mode 0: search text; mode 1: conversation id; mode 2: starts as "" and is replaced by the
     * response or error body; default mode: the ReferenceQueue being drained.
     */
    public Object subject;
    /**
     * Mode 0: optional LatLng used to bias results, null for none; mode 1: starts as "" and is
     * replaced by the response or error body; mode 2: the conversation id list; default mode: the
     * main-thread handler.
     */
    public Object payload;

    /**
     * Queue-position job; the id list is sent as the request body.
     */
    public NetworkTaskThread(ArrayList conversationIds) {
        this.mode = 2;
        this.subject = "";
        this.payload = conversationIds;
    }

    /**
     * For modes 0 and 1 the caller must assign subject (and, for mode 0, optionally payload)
     * before start(), since run() reads them without any other source.
     */
    public NetworkTaskThread(int i) {
        this.mode = i;
        switch (i) {
            case 1:
                this.payload = "";
                break;
        }
    }


    /**
     * Reference-cleanup job; the thread is a daemon so its endless loop does not keep the process
     * alive, and setDaemon only works before start().
     */
    public NetworkTaskThread(ReferenceQueue referenceQueue, MainThreadHandler mainThreadHandler) {
        this.mode = 3;
        this.subject = referenceQueue;
        this.payload = mainThreadHandler;
        setDaemon(true);
        setName("Picasso-refQueue");
    }

    @Override // java.lang.Thread, java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0:
                try {
                    // The search text is URL-encoded as UTF-8 and placed inside the quoted text
                    // value, so a query "a b" is sent as a+b; the surrounding brackets and braces
                    // are already percent-encoded, and size=20 caps the number of results.
                    String str = Endpoints.getMapsUrl() + "/api/v2/search?needed_keys=%5Blat,lon,label,address%5D&address=%7B'text':'" + URLEncoder.encode(String.valueOf(this.subject), "UTF-8") + "'%7D&size=20";
                    // With a LatLng given, its latitude and longitude are appended as priority
                    // parameters so nearby places rank first.
                    if (this.payload != null) {
                        str = str + "&priority_lat=" + ((LatLng) this.payload).latitude + "&priority_lon=" + ((LatLng) this.payload).longitude;
                    }
                    String str2 = str + "&autocomplete=true&api_key=YOUR_API_KEY";
                    URL url = new URL(str2);
                    HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                    int responseCode = httpURLConnection.getResponseCode();
                    LiveChatUtil.log("AutoComplete API | status code: " + responseCode);
                    // Non-200 responses are only logged: no suggestions are stored and nothing is
                    // broadcast.
                    if (responseCode == 200) {
                        try {
                            // Expects a top-level JSON object with a "result" array; any other
                            // shape makes a cast or size() throw, which the inner catch logs.
                            ArrayList results = (ArrayList) ((Hashtable) JsonParser.parse(IntUtils.readStream(httpURLConnection.getInputStream()))).get("result");
                            ArrayList suggestions = new ArrayList();
                            for (int i = 0; i < results.size(); i++) {
                                Hashtable item = (Hashtable) results.get(i);
                                String label = (String) item.get("label");
                                // Coordinates go through LiveChatUtil.getString instead of a
                                // String cast, unlike the text fields.
                                String lat = LiveChatUtil.getString(item.get("lat"));
                                String lon = LiveChatUtil.getString(item.get("lon"));
                                String addressLine = (String) item.get("city");
                                // Address line preference is address_line1, then address_line2,
                                // then city; an item with only address_line2 and city gets
                                // address_line2.
                                if (item.containsKey("address_line1")) {
                                    addressLine = (String) item.get("address_line1");
                                } else if (item.containsKey("address_line2")) {
                                    addressLine = (String) item.get("address_line2");
                                }
                                String street = (String) item.get("street");
                                String city = (String) item.get("city");
                                String state = (String) item.get("state");
                                String country = (String) item.get("country");
                                com.zoho.livechat.android.models.LocationSuggestion suggestion = new com.zoho.livechat.android.models.LocationSuggestion();
                                suggestion.latitude = lat;
                                suggestion.longitude = lon;
                                suggestion.street = street;
                                suggestion.city = city;
                                suggestion.country = country;
                                suggestion.addressLine = addressLine;
                                suggestion.label = label;
                                suggestions.add(suggestion);
                            }
                            // The session list is replaced as a whole before the broadcast, and
                            // the broadcast carries only the query text, so receivers must read
                            // the suggestions from AppSession.
                            AppSession.locationSuggestions = suggestions;
                            Intent intent = new Intent("locationreceiver");
                            intent.putExtra("operation", "location_suggestions");
                            intent.putExtra("location", (String) this.subject);
                            Application application = MobilistenInitProvider.a_4;
                            LocalBroadcastManager.getInstance(AppKeyStore.application()).sendBroadcast(intent);
                            return;
                        } catch (Exception e) {
                            LiveChatUtil.log(e);
                            return;
                        }
                    }
                    return;
                } catch (Exception e) {
                    LiveChatUtil.log(e);
                    return;
                }
            case 1:
                try {
                    AppSession appSession = AppSession.current;
                    // The id is removed in finally, so it is cleared whether the request
                    // succeeds, fails or throws. addIfAbsent keeps a single entry.
                    appSession.closeRequestIds.addIfAbsent((String) this.subject);
                    // Targets the close endpoint for this screen name and conversation id with a
                    // PUT; both timeouts are 3000 ms, which also bounds how long the id stays in
                    // closeRequestIds.
                    HttpURLConnection connection = ApiConnection.open(ExtrasSerializer.formatUrl("visitor/v2/%1$s/conversations/%2$s/close", LiveChatUtil.getScreenName(), (String) this.subject), true, false);
                    connection.setRequestProperty("X-Pex-Agent", DeviceInfo.agentHeader(false));
                    connection.setConnectTimeout(3000);
                    connection.setReadTimeout(3000);
                    connection.setRequestMethod("PUT");
                    int responseCode2 = connection.getResponseCode();
                    LiveChatUtil.log("Conversation Close | status code: " + responseCode2);
                    // On 200 the response body is kept in payload before it is parsed.
                    if (responseCode2 == 200) {
                        this.payload = IntUtils.readStream(connection.getInputStream());
                        LiveChatUtil.log("Conversation Close | response | " + ((String) this.payload));
                        Hashtable response = (Hashtable) JsonParser.parse((String) this.payload);
                        String chatId = null;
                        Hashtable data = null;
                        // A missing response or "data" object leaves chatId null, skips storing
                        // the end time, and the chat lookup below then runs with null.
                        if (response != null) {
                            data = (Hashtable) response.get("data");
                        }
                        if (data != null) {
                            chatId = LiveChatUtil.getString(data.get("chat_id"));
                            ConversationStore.setEndTime(chatId, LiveChatUtil.getLong(data.get("end_time")));
                        }
                        // A matching local chat gets its last message time set to now, is synced,
                        // and a "refreshchat" broadcast names its chid so the open chat view can
                        // reload.
                        SalesIQChat chat = LiveChatUtil.getChat(chatId);
                        if (chat != null) {
                            chat.setLastmsgtime(TimeUtils.currentTime());
                            ConversationSync.INSTANCE.syncConversation(chat);
                            Intent intent2 = new Intent("receivelivechat");
                            intent2.putExtra("message", "refreshchat");
                            intent2.putExtra("chid", chat.getChid());
                            Application application2 = MobilistenInitProvider.a_4;
                            LocalBroadcastManager.getInstance(AppKeyStore.application()).sendBroadcast(intent2);
                            return;
                        }
                        return;
                    }
                    // On any other status the error body goes into payload, and only the
                    // conversation-already-ended error code triggers further work.
                    String errorBody = IntUtils.readStream(connection.getErrorStream());
                    this.payload = errorBody;
                    if (android.support.v4.media.session.a_2.errorCode(errorBody) == ApiError.CONVERSATION_ALREADY_ENDED.code) {
                        // The chat is found through getChatidfromVisitorID with the subject, not
                        // through a chat_id from a response body.
                        SalesIQChat endedChat = LiveChatUtil.getChat(LiveChatUtil.getChatidfromVisitorID((String) this.subject));
                        if (endedChat != null) {
                            // The local chat is set to status 4 and synced before the conversation
                            // is fetched again.
                            endedChat.setStatus(4);
                            ConversationSync.INSTANCE.syncConversation(endedChat);
                        }
                        // Refetches this conversation on the executor so the local copy matches
                        // the server's ended state.
                        ConversationFetchTask fetchTask = new ConversationFetchTask(LiveChatUtil.getAVUID(), LiveChatUtil.getCVUID(), new TaskCallback(0));
                        fetchTask.conversationId = (String) this.subject;
                        LiveChatUtil.submitTaskToExecutorServiceSafely(fetchTask);
                        return;
                    }
                    return;
                } catch (Exception e) {
                    LiveChatUtil.log(e);
                    return;
                } finally {
                    // Runs after every return and catch above, so the id never stays in
                    // closeRequestIds after this thread finishes.
                    AppSession appSession2 = AppSession.current;
                    appSession2.closeRequestIds.remove((String) this.subject);
                }
            case 2:
                try {
                    HttpURLConnection connection = ApiConnection.open(ExtrasSerializer.formatUrl("visitor/v2/%1$s/conversations/queue/position", LiveChatUtil.getScreenName()), true, false);
                    connection.setRequestMethod("POST");
                    // setDoOutput must be set before getOutputStream, or the request body cannot
                    // be written.
                    connection.setDoOutput(true);
                    HashMap hashMap = new HashMap();
                    // The body is a map with one key, conversation_ids, holding the list passed to
                    // the constructor.
                    hashMap.put("conversation_ids", (ArrayList) this.payload);
                    IntUtils.writeMap(connection.getOutputStream(), hashMap);
                    if (connection.getResponseCode() == 200) {
                        // The response text replaces the initial "" in subject, and its "data"
                        // object holds the positions handed to the store.
                        this.subject = IntUtils.readStream(connection.getInputStream());
                        LiveChatUtil.log("Mobilisten QueuePosition API - Response = " + ((String) this.subject));
                        Hashtable positions = (Hashtable) ((Hashtable) JsonParser.parse((String) this.subject)).get("data");
                        ConversationStore.updateQueuePositions(positions);
                        return;
                    }
                    // Error responses are read and logged only; stored positions stay unchanged.
                    this.subject = IntUtils.readStream(connection.getErrorStream());
                    LiveChatUtil.log("Mobilisten QueuePosition API - Response = " + ((String) this.subject));
                    return;
                } catch (Exception e) {
                    LiveChatUtil.log(e);
                    return;
                }
            default:
                Handler handler = (MainThreadHandler) this.payload;
                // Priority 10 is Android's THREAD_PRIORITY_BACKGROUND, so this loop yields to
                // foreground work.
                android.os.Process.setThreadPriority(10);
                while (true) {
                    try {
                        // Waits at most 1000 ms; a timeout returns null and the loop simply polls
                        // again.
                        RequestReference reference = (RequestReference) ((ReferenceQueue) this.subject).remove(1000L);
                        // A message is taken on every pass; when nothing was dequeued it is
                        // recycled to the pool instead of being sent.
                        Message message = handler.obtainMessage();
                        if (reference != null) {
                            // Code 3 with the reference's target lets the handler act on the
                            // released object on the main thread.
                            message.what = 3;
                            message.obj = reference.target;
                            handler.sendMessage(message);
                        } else {
                            message.recycle();
                        }
                    } catch (InterruptedException e) {
                        // Interruption is the normal way to stop this loop and end the thread.
                        return;
                    } catch (Exception e) {
                        // Any other failure is handed to the main thread inside an
                        // ExceptionRunnable, and the loop ends.
                        handler.post(new ExceptionRunnable(e, 10));
                        return;
                    }
                }
        }
    }
}
