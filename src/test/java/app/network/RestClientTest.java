/*
 * Posts a conversation over a raw HttpURLConnection and reads it back through the Retrofit
 * service, which shows both clients reach the same local ChatServer. Setup registers the SDK's
 * init provider, starts the server and points the SDK at it, then clears ExtrasSerializer.
 * Teardown stops the server and nulls the provider's static fields, so the next test starts
 * uninitialised.
 */
package app.network;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;

import api.ApiConnection;
import app.service.ApiServiceProvider;
import chatserver.ChatServer;
import com.zoho.livechat.android.provider.MobilistenInitProvider;
import retrofit2.Response;

/** The SDK's REST client reaches the server at the configured base URL. */
@RunWith(RobolectricTestRunner.class)
public class RestClientTest {
    private ChatServer server;

    @Before
    public void start() throws Exception {
        Robolectric.setupContentProvider(MobilistenInitProvider.class);
        // The server must be running and the SDK pointed at it before any request goes out,
        // because both clients below send to it.
        server = new ChatServer().start().pointSdkHere();
        ExtrasSerializer.clear();
    }

    @After
    public void stop() throws Exception {
        server.stop();
        MobilistenInitProvider.application = null;
        MobilistenInitProvider.a_4 = null;
    }

    @Test
    public void conversationPostedIsListedThroughRetrofitService() throws Exception {
        // %1$s is a positional format argument, so "shop" fills it to give
        // visitor/v2/shop/conversations.
        HttpURLConnection post = ApiConnection.open(ExtrasSerializer.formatUrl("visitor/v2/%1$s/conversations", "shop"), true, false);
        post.setRequestMethod("POST");
        post.setDoOutput(true);
        try (OutputStream out = post.getOutputStream()) {
            out.write("{\"question\":\"Where is my order?\"}".getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, post.getResponseCode());

        Response<JsonObject> answer = ApiServiceProvider.INSTANCE.invoke().getConversations("shop").execute();

        // When there is an error body, it becomes the assertion message, so a failing status shows
        // what the server answered.
        assertEquals(answer.errorBody() == null ? "" : answer.errorBody().string(), 200, answer.code());
        JsonArray list = answer.body().getAsJsonArray("data");
        // Exactly one conversation is listed: the one just posted. Its question is also recorded
        // as the first message.
        assertEquals(1, list.size());
        assertEquals("Where is my order?", list.get(0).getAsJsonObject().get("question").getAsString());
        assertEquals("Where is my order?", list.get(0).getAsJsonObject().getAsJsonArray("messages")
                .get(0).getAsJsonObject().get("text").getAsString());
    }
}
