// Stands in for the chat server, which can't be had here: a small working replacement that
// listens on 127.0.0.1 only (a free port) and serves the REST calls the SDK makes (visitor/v2/...),
// the map search and the live socket (/pconnect). It keeps what it is sent (conversations,
// messages, visitor data, registrations, logs) and answers from that; operator-side calls
// (assign, reply, articles, places, files) add what a real operator or back office would. Files
// (the visitor's uploads, those an operator shares) are kept as bytes and served as they are.
package chatserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.HttpUrl;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

public final class ChatServer extends Dispatcher {
    /** Error code the server answers for closing a conversation that has already ended. */
    public static final int ALREADY_ENDED = 1054;
    public static final int NOT_FOUND = 1001;
    public static final int INVALID_KEYS = 1002;
    /** Error code for a conversation in a department the app doesn't have (any more). */
    public static final int DEPARTMENT_UNAVAILABLE = 6077;

    private final Gson gson = new Gson();
    private final MockWebServer server = new MockWebServer();
    /** Ids are never given twice in the process, as a real server never gives one twice. */
    private static final AtomicLong ids = new AtomicLong(1000);
    private final Map<String, JsonObject> conversations = new LinkedHashMap<>();
    private final Map<String, List<JsonElement>> records = new LinkedHashMap<>();
    private final List<JsonObject> articles = new ArrayList<>();
    private final List<JsonObject> departments = new ArrayList<>();
    private final List<JsonObject> places = new ArrayList<>();
    private final Map<String, String> refreshTokens = new LinkedHashMap<>();
    private final List<WebSocket> sockets = new CopyOnWriteArrayList<>();
    private final List<Map<String, String>> socketHeaders = new CopyOnWriteArrayList<>();
    private final Map<String, JsonObject> apps = new LinkedHashMap<>();
    /** Files kept as their bytes, and their content types, by path (files/ID/NAME). */
    private final Map<String, byte[]> files = new LinkedHashMap<>();
    private final Map<String, String> fileTypes = new LinkedHashMap<>();
    private String articleCss;

    public ChatServer start() throws IOException {
        server.setDispatcher(this);
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        return this;
    }

    public void stop() throws IOException {
        for (WebSocket socket : sockets) {
            socket.close(1001, "server stopping");
        }
        server.shutdown();
    }

    /** http://127.0.0.1:PORT/ */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getPort() + "/";
    }

    /** 127.0.0.1:PORT, the live socket's host. */
    public String socketHost() {
        return "127.0.0.1:" + server.getPort();
    }

    /** Points the SDK's settings (config.Endpoints) at this server. */
    public ChatServer pointSdkHere() {
        System.setProperty("chat.server.url", baseUrl());
        System.setProperty("chat.socket.host", socketHost());
        System.setProperty("chat.socket.secure", "false");
        System.setProperty("chat.maps.url", baseUrl());
        return this;
    }

    // ---- what the server keeps, for the operator side and the tests -----------------------

    public synchronized JsonObject conversation(String id) {
        JsonObject conversation = conversations.get(id);
        return conversation == null ? null : conversation.deepCopy();
    }

    /** Every conversation kept, oldest first. */
    public synchronized List<JsonObject> conversations() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject conversation : conversations.values()) {
            list.add(conversation.deepCopy());
        }
        return list;
    }

    public synchronized List<JsonElement> records(String path) {
        List<JsonElement> list = records.get(path);
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    public synchronized int requestCount() {
        return server.getRequestCount();
    }

    public List<Map<String, String>> socketHeaders() {
        return new ArrayList<>(socketHeaders);
    }

    public int openSockets() {
        return sockets.size();
    }

    /** A visitor starts a conversation (as POST visitor/v2/SCREEN/conversations does). */
    public synchronized JsonObject startConversation(String question) {
        return startConversation(question, null);
    }

    /** As above, with the acknowledgement key the SDK gave the chat it started locally. */
    public synchronized JsonObject startConversation(String question, String acknowledgementKey) {
        JsonObject sent = new JsonObject();
        sent.addProperty("question", question);
        if (acknowledgementKey != null) {
            sent.addProperty("acknowledgement_key", acknowledgementKey);
        }
        return create(sent).deepCopy();
    }

    /** An operator publishes an article in a category; answers the article's id. */
    public synchronized String addArticle(String categoryId, String categoryName, String title) {
        JsonObject article = new JsonObject();
        article.addProperty("id", String.valueOf(ids.incrementAndGet()));
        article.addProperty("category_id", categoryId);
        article.addProperty("category_name", categoryName);
        article.addProperty("title", title);
        articles.add(article);
        return article.get("id").getAsString();
    }

    /**
     * An app as the back office sets it up: its keys, its screen (portal) name and id, and whether
     * its knowledge base is on. The SDK's init reads these back with the keys (GET visitor/v2/settings).
     */
    public synchronized void addApp(String appKey, String accessKey, String screenName, String appId, boolean articlesEnabled) {
        JsonObject app = new JsonObject();
        app.addProperty("access_key", accessKey);
        app.addProperty("screen_name", screenName);
        app.addProperty("app_id", appId);
        app.addProperty("articles_enabled", articlesEnabled);
        app.addProperty("enabled", true);
        apps.put(appKey, app);
    }

    /** A chat department of the app, as the back office sets it up. */
    public synchronized void addDepartment(String id, String name, boolean online) {
        JsonObject department = new JsonObject();
        department.addProperty("id", id);
        department.addProperty("name", name);
        department.addProperty("displayName", name);
        department.addProperty("isOnline", online);
        departments.add(department);
    }

    /** The pre-chat form the back office sets for an availability ("online", "offline", "callonline"...). */
    public synchronized void setForm(String screenName, String status, JsonObject form) {
        append("visitor/v2/" + screenName + "/forms/" + status, form);
    }

    public synchronized void setArticleCss(String css) {
        articleCss = css;
    }

    /** The map service learns a place. */
    public synchronized void addPlace(String label, String city, String country, double lat, double lon) {
        JsonObject place = new JsonObject();
        place.addProperty("label", label);
        place.addProperty("city", city);
        place.addProperty("country", country);
        place.addProperty("lat", lat);
        place.addProperty("lon", lon);
        places.add(place);
    }

    /**
     * An operator picks up a conversation: it becomes open, gets a chat id and a socket chat id,
     * and the assignment is pushed to every connected socket.
     */
    public synchronized JsonObject assign(String conversationId, String operator) {
        JsonObject conversation = conversations.get(conversationId);
        if (conversation == null) {
            return null;
        }
        conversation.addProperty("status", "open");
        conversation.addProperty("attender", operator);
        JsonObject state = new JsonObject();
        state.addProperty("state", 2);
        JsonObject push = new JsonObject();
        push.addProperty("chid", conversation.get("chat_id").getAsString());
        push.addProperty("conversation_id", conversationId);
        push.addProperty("wms_chat_id", conversation.get("wms_chat_id").getAsString());
        push.addProperty("intime", System.currentTimeMillis());
        push.add("question", conversation.get("question"));
        push.add("department_id", conversation.get("department_id"));
        push.add("visit_id", conversation.get("visit_id"));
        push.add("ack_key", conversation.get("acknowledgement_key"));
        push.addProperty("module", "chat");
        push.add("chat_status", state);
        push(event("chat_assignment", push));
        return push;
    }

    /** The back office changes the visitor's details; the change is pushed on the socket. */
    public synchronized void updateVisitor(String chatId, Map<String, String> data) {
        JsonObject visitor = gson.toJsonTree(data).getAsJsonObject();
        append("visitor", visitor);
        JsonObject msg = new JsonObject();
        msg.add("VISITORDATA", visitor);
        JsonObject event = event("visitor_data", msg);
        if (chatId != null) {
            event.addProperty("chid", chatId);
        }
        push(event);
    }

    /** An operator writes in a conversation; the message is kept and pushed. */
    public synchronized JsonObject reply(String conversationId, String operator, String text) {
        JsonObject message = addMessage(conversationId, operator, text);
        if (message != null) {
            push(event("message", message));
        }
        return message;
    }

    /** An operator sends a card: a message of a card type (e.g. widget_input_email) with its meta; kept and pushed. */
    public synchronized JsonObject card(String conversationId, String operator, String text, String type, JsonObject meta) {
        return send(conversationId, operator, text, type, "meta", meta);
    }

    /** An operator's message whose data is an attachment (a file, a feedback card's rating); kept and pushed. */
    public synchronized JsonObject attachment(String conversationId, String operator, String type, JsonObject attachment) {
        return send(conversationId, operator, null, type, "attachment", attachment);
    }

    /** An operator shares a file (type file, image, audio...): its bytes are kept and the message's attachment points at them. */
    public synchronized JsonObject file(String conversationId, String operator, String type, String name, String contentType, byte[] content) {
        JsonObject attachment = new JsonObject();
        attachment.addProperty("fileName", name);
        attachment.addProperty("size", content.length);
        attachment.addProperty("url", keep(name, contentType, content));
        return attachment(conversationId, operator, type, attachment);
    }

    private JsonObject send(String conversationId, String operator, String text, String type, String key, JsonObject data) {
        JsonObject message = addMessage(conversationId, operator, text);
        if (message != null) {
            message.addProperty("type", type);
            message.add(key, data);
            push(event("message", message));
        }
        return message;
    }

    /** An operator ends a conversation: it is ended, and the end is pushed (chat_end). */
    public synchronized void endChat(String conversationId, String operator) {
        JsonObject conversation = conversations.get(conversationId);
        if (conversation == null) {
            return;
        }
        push(end(conversation, operator));
    }

    /** The conversation is ended; answers the end's push (chat_end). */
    private JsonObject end(JsonObject conversation, String operator) {
        long end = System.currentTimeMillis();
        conversation.addProperty("status", "ended");
        conversation.addProperty("end_time", end);
        JsonObject msg = new JsonObject();
        msg.add("chat_id", conversation.get("chat_id"));
        msg.add("conversation_id", conversation.get("id"));
        msg.addProperty("end_time", end);
        msg.addProperty("operator", operator);
        return event("chat_end", msg);
    }

    /** The server drops every live socket (as a restart would). */
    public void dropSockets() {
        for (WebSocket socket : sockets) {
            socket.close(1012, "server restarting");
        }
        sockets.clear();
    }

    public void push(JsonObject event) {
        String text = event.toString();
        for (WebSocket socket : sockets) {
            socket.send(text);
        }
    }

    private static JsonObject event(String type, JsonElement msg) {
        JsonObject event = new JsonObject();
        event.addProperty("type", type);
        event.add("msg", msg);
        return event;
    }

    // ---- HTTP ----------------------------------------------------------------------------

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        HttpUrl url = request.getRequestUrl();
        List<String> segments = new ArrayList<>(url.pathSegments());
        if (!segments.isEmpty() && segments.get(segments.size() - 1).isEmpty()) {
            segments.remove(segments.size() - 1);
        }
        String path = String.join("/", segments);
        String method = request.getMethod();
        String body = request.getBody().readUtf8();
        try {
            if (path.equals("pconnect")) {
                return socket(request);
            }
            if (path.equals("api/v2/search") && method.equals("GET")) {
                return search(url);
            }
            synchronized (this) {
                if (path.equals("visitor/v2/settings") && method.equals("GET")) {
                    return settings(request.getHeader("X-App-Key"), request.getHeader("X-Access-Key"));
                }
                if (segments.size() >= 3 && segments.get(0).equals("visitor") && segments.get(1).equals("v2")) {
                    MockResponse answer = visitor(method, segments.subList(3, segments.size()), url, body);
                    if (answer != null) {
                        return answer;
                    }
                }
                return method.equals("GET") ? read(path) : stored(method, path, body);
            }
        } catch (RuntimeException e) {
            return error(400, 1000, String.valueOf(e.getMessage()));
        }
    }

    private MockResponse visitor(String method, List<String> rest, HttpUrl url, String body) {
        String first = rest.isEmpty() ? "" : rest.get(0);
        if (first.equals("conversations")) {
            if (rest.size() == 1 && method.equals("GET")) {
                JsonArray list = new JsonArray();
                for (JsonObject conversation : conversations.values()) {
                    list.add(conversation);
                }
                return data(list);
            }
            if (rest.size() == 1 && method.equals("POST")) {
                JsonObject sent = parse(body);
                // Once the app has departments, a conversation for one it doesn't have is refused.
                JsonElement department = sent.get("department_id");
                if (!departments.isEmpty() && department != null && !department.isJsonNull() && !hasDepartment(department.getAsString())) {
                    return error(400, DEPARTMENT_UNAVAILABLE, "department not available");
                }
                return data(create(sent));
            }
            if (rest.size() == 3 && rest.get(1).equals("queue") && rest.get(2).equals("position") && method.equals("POST")) {
                return data(positions(parse(body).getAsJsonArray("conversation_ids")));
            }
            if (rest.size() == 3 && rest.get(2).equals("download") && method.equals("GET")) {
                // A file of the visitor's conversations, by its address: what was kept under its path.
                HttpUrl file = HttpUrl.parse(String.valueOf(url.queryParameter("url")));
                return file == null ? error(404, NOT_FOUND, "no file") : read(String.join("/", file.pathSegments()));
            }
            JsonObject conversation = rest.size() >= 2 ? conversations.get(rest.get(1)) : null;
            if (rest.size() >= 2 && conversation == null) {
                return error(404, NOT_FOUND, "conversation not found");
            }
            if (rest.size() == 2 && method.equals("GET")) {
                return data(conversation);
            }
            if (rest.size() == 2 && method.equals("DELETE")) {
                conversations.remove(rest.get(1));
                return data(new JsonObject());
            }
            String action = rest.size() >= 3 ? rest.get(2) : "";
            if (action.equals("close") && method.equals("PUT")) {
                if (conversation.get("status").getAsString().equals("ended")) {
                    return error(400, ALREADY_ENDED, "conversation already ended");
                }
                boolean taken = conversation.get("status").getAsString().equals("open");
                JsonObject ended = end(conversation, conversation.has("attender") ? conversation.get("attender").getAsString() : null);
                if (taken) {
                    // A taken conversation's end reaches the device as the end push, sent once the close is answered;
                    // a waiting one's closes on the device.
                    CompletableFuture.delayedExecutor(200, TimeUnit.MILLISECONDS).execute(() -> push(ended));
                }
                JsonObject answer = new JsonObject();
                answer.add("chat_id", conversation.get("chat_id"));
                answer.add("end_time", conversation.get("end_time"));
                return data(answer);
            }
            if (action.equals("join") && method.equals("POST")) {
                conversation.addProperty("status", "open");
                return data(conversation);
            }
            if (action.equals("attachments") && method.equals("POST")) {
                // The visitor's files (each its name, type and bytes in Base64): each kept as its bytes; the answer gives their addresses.
                JsonObject sent = parse(body);
                append(url.encodedPath().substring(1), sent);
                JsonArray kept = new JsonArray();
                for (JsonElement element : sent.getAsJsonArray("files")) {
                    JsonObject file = element.getAsJsonObject().deepCopy();
                    JsonElement type = file.get("mime_type");
                    byte[] content = Base64.getDecoder().decode(file.remove("content").getAsString());
                    file.addProperty("url", keep(file.get("file_name").getAsString(),
                            type == null || type.isJsonNull() ? "application/octet-stream" : type.getAsString(), content));
                    kept.add(file);
                }
                return data(kept);
            }
            if (action.equals("messages") && rest.size() == 4) {
                // The visitor edits (PUT, the new text) or deletes (DELETE) one of the conversation's messages, by its id.
                JsonArray messages = conversation.getAsJsonArray("messages");
                for (int i = 0; i < messages.size(); i++) {
                    JsonObject message = messages.get(i).getAsJsonObject();
                    if (message.get("id").getAsString().equals(rest.get(3)) && method.equals("PUT")) {
                        message.add("text", parse(body).get("text"));
                        message.addProperty("edited", true);
                        return data(message);
                    }
                    if (message.get("id").getAsString().equals(rest.get(3)) && method.equals("DELETE")) {
                        messages.remove(i);
                        return data(new JsonObject());
                    }
                }
                return error(404, NOT_FOUND, "message not found");
            }
            if (action.equals("messages") || action.equals("transcript")) {
                if (method.equals("GET")) {
                    return data(page(conversation.getAsJsonArray("messages"), url));
                }
                JsonObject sent = parse(body);
                String text = sent.has("text") ? sent.get("text").getAsString() : sent.get("message").getAsString();
                JsonObject message = addMessage(conversation.get("id").getAsString(), "visitor", text);
                // The message keeps what the visitor sent with it: its own id, the message it replies to...
                for (Map.Entry<String, JsonElement> field : sent.entrySet()) {
                    message.add(field.getKey(), field.getValue());
                }
                return data(message);
            }
            return null;
        }
        if (first.equals("auth") && rest.size() == 2 && rest.get(1).equals("token") && method.equals("POST")) {
            return token(parse(body));
        }
        if (first.equals("articles") && rest.size() == 2 && rest.get(1).equals("count") && method.equals("GET")) {
            Map<String, JsonObject> counts = new LinkedHashMap<>();
            for (JsonObject article : articles) {
                String id = article.get("category_id").getAsString();
                JsonObject count = counts.get(id);
                if (count == null) {
                    count = new JsonObject();
                    count.addProperty("id", id);
                    count.add("name", article.get("category_name"));
                    count.addProperty("articles_count", 0);
                    counts.put(id, count);
                }
                count.addProperty("articles_count", count.get("articles_count").getAsInt() + 1);
            }
            JsonArray list = new JsonArray();
            counts.values().forEach(list::add);
            JsonObject inner = new JsonObject();
            inner.add("data", list);
            return data(inner);
        }
        if (first.equals("articles") && rest.size() == 2 && rest.get(1).equals("css") && method.equals("GET")) {
            return articleCss == null ? error(404, NOT_FOUND, "no article style") : new MockResponse().setBody(articleCss);
        }
        if (first.equals("departments") && rest.size() == 1 && method.equals("GET")) {
            JsonArray list = new JsonArray();
            departments.forEach(list::add);
            return data(list);
        }
        if (first.equals("articles") && rest.size() == 1 && method.equals("GET")) {
            String category = url.queryParameter("category_id");
            String search = url.queryParameter("search_key");
            JsonArray list = new JsonArray();
            for (JsonObject article : articles) {
                boolean inCategory = category == null || category.equals(article.get("category_id").getAsString());
                boolean found = search == null || article.get("title").getAsString().toLowerCase(Locale.ROOT)
                        .contains(search.toLowerCase(Locale.ROOT));
                if (inCategory && found) {
                    list.add(article);
                }
            }
            return data(list);
        }
        if (first.equals("articles") && rest.size() == 2 && method.equals("GET")) {
            for (JsonObject article : articles) {
                if (article.get("id").getAsString().equals(rest.get(1))) {
                    return data(article);
                }
            }
            return error(404, NOT_FOUND, "no article " + rest.get(1));
        }
        if (first.equals("articles") && rest.size() == 1 && method.equals("GET")) {
            JsonArray list = new JsonArray();
            articles.forEach(list::add);
            return data(list);
        }
        return null;
    }

    /**
     * Token exchange: a login with a non-empty JWT, or a refresh with a refresh token this server
     * issued, gets a new access and refresh token (the JWT's visitor is kept).
     */
    private MockResponse token(JsonObject sent) {
        String grant = sent.has("grant_type") ? sent.get("grant_type").getAsString() : "";
        String visitor;
        if (grant.equals("login") && sent.has("jwt") && !sent.get("jwt").getAsString().isEmpty()) {
            visitor = sent.get("jwt").getAsString();
        } else if (grant.equals("refresh") && sent.has("refresh_token") && refreshTokens.containsKey(sent.get("refresh_token").getAsString())) {
            visitor = refreshTokens.remove(sent.get("refresh_token").getAsString());
        } else {
            return error(401, 1004, "invalid token");
        }
        String refresh = "r" + ids.incrementAndGet();
        refreshTokens.put(refresh, visitor);
        JsonObject tokens = new JsonObject();
        tokens.addProperty("access_token", "a" + ids.incrementAndGet());
        tokens.addProperty("refresh_token", refresh);
        append("auth/token", sent);
        return data(tokens);
    }

    /** The settings of the app with these keys; unknown or mismatched keys are refused. */
    private MockResponse settings(String appKey, String accessKey) {
        JsonObject app = appKey == null ? null : apps.get(appKey);
        if (app == null || !app.get("access_key").getAsString().equals(accessKey)) {
            return error(401, INVALID_KEYS, "invalid app key or access key");
        }
        JsonObject answer = app.deepCopy();
        answer.remove("access_key");
        return data(answer);
    }

    private boolean hasDepartment(String id) {
        for (JsonObject department : departments) {
            if (department.get("id").getAsString().equals(id)) {
                return true;
            }
        }
        return false;
    }

    private JsonObject create(JsonObject sent) {
        String id = String.valueOf(ids.incrementAndGet());
        JsonObject conversation = sent.deepCopy();
        conversation.addProperty("id", id);
        conversation.addProperty("chat_id", "c" + id);
        conversation.addProperty("wms_chat_id", "w" + id);
        conversation.addProperty("visit_id", "v" + id);
        conversation.addProperty("status", "waiting");
        conversation.addProperty("start_time", System.currentTimeMillis());
        conversation.add("messages", new JsonArray());
        conversations.put(id, conversation);
        // A triggered conversation opens with an empty question: the visitor has said nothing yet.
        // The question keeps the id the visitor's app gave it (question_id), as its other messages do.
        if (sent.has("question") && !sent.get("question").getAsString().isEmpty()) {
            JsonElement questionId = sent.get("question_id");
            addMessage(id, "visitor", sent.get("question").getAsString(),
                    questionId == null || questionId.isJsonNull() ? null : questionId.getAsString());
        }
        return conversation;
    }

    private JsonObject positions(JsonArray ids) {
        List<String> waiting = new ArrayList<>();
        for (JsonObject conversation : conversations.values()) {
            if (conversation.get("status").getAsString().equals("waiting")) {
                waiting.add(conversation.get("id").getAsString());
            }
        }
        JsonObject answer = new JsonObject();
        for (JsonElement id : ids) {
            int position = waiting.indexOf(id.getAsString());
            if (position >= 0) {
                answer.addProperty(id.getAsString(), position + 1);
            }
        }
        return answer;
    }

    private synchronized JsonObject addMessage(String conversationId, String sender, String text) {
        return addMessage(conversationId, sender, text, null);
    }

    private synchronized JsonObject addMessage(String conversationId, String sender, String text, String id) {
        JsonObject conversation = conversations.get(conversationId);
        if (conversation == null) {
            return null;
        }
        JsonObject message = new JsonObject();
        message.addProperty("id", id != null ? id : String.valueOf(ids.incrementAndGet()));
        message.addProperty("conversation_id", conversationId);
        message.add("chat_id", conversation.get("chat_id"));
        message.addProperty("sender", sender);
        message.addProperty("text", text);
        // Each message of a conversation is later than the one before, so a time names one place in it.
        JsonArray messages = conversation.getAsJsonArray("messages");
        long last = messages.size() == 0 ? 0L : messages.get(messages.size() - 1).getAsJsonObject().get("time").getAsLong();
        message.addProperty("time", Math.max(System.currentTimeMillis(), last + 1));
        conversation.getAsJsonArray("messages").add(message);
        return message;
    }

    /** The transcript, or with "limit" only its newest that many messages sent before "to_time". */
    private static JsonArray page(JsonArray messages, HttpUrl url) {
        String limit = url.queryParameter("limit");
        if (limit == null) {
            return messages;
        }
        String before = url.queryParameter("to_time");
        JsonArray older = new JsonArray();
        for (JsonElement message : messages) {
            if (before == null || message.getAsJsonObject().get("time").getAsLong() < Long.parseLong(before)) {
                older.add(message);
            }
        }
        JsonArray page = new JsonArray();
        for (int i = Math.max(0, older.size() - Integer.parseInt(limit)); i < older.size(); i++) {
            page.add(older.get(i));
        }
        return page;
    }

    private MockResponse search(HttpUrl url) {
        String address = url.queryParameter("address");
        String text = address == null ? "" : address.replaceAll("^\\{'text':'|'\\}$", "");
        String query = text.toLowerCase(Locale.ROOT);
        int size = url.queryParameter("size") == null ? 20 : Integer.parseInt(url.queryParameter("size"));
        JsonArray result = new JsonArray();
        synchronized (this) {
            for (JsonObject place : places) {
                if (result.size() < size && (place.get("label").getAsString().toLowerCase(Locale.ROOT).contains(query)
                        || place.get("city").getAsString().toLowerCase(Locale.ROOT).contains(query))) {
                    result.add(place);
                }
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("result", result);
        return new MockResponse().setBody(answer.toString());
    }

    /** Anything else: a write keeps its body under the path, a read answers what was kept. */
    private MockResponse stored(String method, String path, String body) {
        switch (method) {
            case "POST":
            case "PUT":
            case "PATCH": {
                JsonElement value = body.isEmpty() ? new JsonObject() : JsonParser.parseString(body);
                append(path, value);
                return data(value);
            }
            case "DELETE": {
                List<JsonElement> removed = records.remove(path);
                return removed == null ? error(404, NOT_FOUND, "nothing at " + path) : data(new JsonObject());
            }
            default: {
                List<JsonElement> list = records.get(path);
                if (list == null) {
                    return error(404, NOT_FOUND, "nothing at " + path);
                }
                JsonArray array = new JsonArray();
                list.forEach(array::add);
                return data(array);
            }
        }
    }

    /** Keeps a file's bytes with its content type at files/ID/NAME; answers its address. */
    private synchronized String keep(String name, String contentType, byte[] content) {
        String path = "files/" + ids.incrementAndGet() + "/" + name;
        files.put(path, content);
        fileTypes.put(path, contentType);
        return baseUrl() + path;
    }

    /** A kept file's bytes as they are, with its content type; else what was kept under the path. */
    private MockResponse read(String path) {
        byte[] content = files.get(path);
        return content == null ? stored("GET", path, "") : new MockResponse().setHeader("Content-Type", fileTypes.get(path))
                .setBody(new Buffer().write(content));
    }

    private void append(String path, JsonElement value) {
        records.computeIfAbsent(path, key -> new ArrayList<>()).add(value);
    }

    private static JsonObject parse(String body) {
        return body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
    }

    private static MockResponse data(JsonElement value) {
        JsonObject answer = new JsonObject();
        answer.add("data", value);
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(answer.toString());
    }

    private static MockResponse error(int status, int code, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        JsonObject answer = new JsonObject();
        answer.add("error", error);
        return new MockResponse().setResponseCode(status).setBody(answer.toString());
    }

    // ---- live socket -----------------------------------------------------------------------

    private MockResponse socket(RecordedRequest request) {
        Map<String, String> headers = new LinkedHashMap<>();
        for (Iterator<kotlin.Pair<String, String>> it = request.getHeaders().iterator(); it.hasNext(); ) {
            kotlin.Pair<String, String> header = it.next();
            headers.put(header.getFirst().toLowerCase(Locale.ROOT), header.getSecond());
        }
        socketHeaders.add(headers);
        return new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                sockets.add(webSocket);
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                webSocket.send(answer(JsonParser.parseString(text).getAsJsonObject()).toString());
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                sockets.remove(webSocket);
                webSocket.close(1000, null);
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                sockets.remove(webSocket);
            }
        });
    }

    /**
     * A request on the socket: {"eid":..,"op":..,"h":{headers},"d":{..}}. "message" adds the text
     * to the conversation's transcript; any other op is kept under "socket/OP". The reply carries
     * the same eid with rs 4 (complete).
     */
    private synchronized JsonObject answer(JsonObject request) {
        String op = request.has("op") ? request.get("op").getAsString() : "";
        JsonObject data = request.has("d") && request.get("d").isJsonObject() ? request.getAsJsonObject("d") : new JsonObject();
        JsonObject reply = new JsonObject();
        reply.add("eid", request.get("eid"));
        append("socket/" + op, request);
        JsonElement result;
        if (op.equals("message")) {
            String conversationId = data.has("conversation_id") ? data.get("conversation_id").getAsString() : "";
            result = addMessage(conversationId, "visitor", data.has("text") ? data.get("text").getAsString() : "");
            if (result == null) {
                reply.addProperty("rs", -1);
                JsonObject err = new JsonObject();
                err.addProperty("c", NOT_FOUND);
                err.addProperty("m", "conversation not found");
                reply.add("err", err);
                return reply;
            }
        } else {
            result = data;
        }
        reply.addProperty("rs", 4);
        reply.add("res", result);
        return reply;
    }
}
