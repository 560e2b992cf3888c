/*
 * Posts one message to a conversation's messages endpoint on its own thread. It keeps the server's
 * reply text in response for whoever reads it after the thread ends.
 */
package app.net;

import com.zoho.livechat.android.utils.LiveChatUtil;

import java.net.HttpURLConnection;
import java.util.HashMap;

import api.ApiConnection;
import app.network.ExtrasSerializer;
import device.DeviceConfig;
import streams.IntUtils;

/**
 * Sends a visitor's message into a conversation over REST (the server adds it to the
 * conversation's transcript); withVisitorInfo adds the visitor's stored name and email.
 */
public final class SendMessageThread extends Thread {
    public final String visitorId;
    public final String message;
    public final boolean withVisitorInfo;
    /** The server's answer (or error body) once the thread has run. */
    public volatile String response;

    public SendMessageThread(String visitorId, String message, boolean withVisitorInfo) {
        this.visitorId = visitorId;
        this.message = message;
        this.withVisitorInfo = withVisitorInfo;
    }

    @Override
    public void run() {
        // With a null id or message nothing is sent and response stays null.
        if (visitorId == null || message == null) {
            return;
        }
        try {
            // formatUrl encodes the screen name and visitor id as single path segments under the
            // configured base URL.
            HttpURLConnection connection = ApiConnection.open(ExtrasSerializer.formatUrl("visitor/v2/%1$s/conversations/%2$s/messages", LiveChatUtil.getScreenName(), visitorId), true, false);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            HashMap<String, Object> body = new HashMap<>();
            body.put("text", message);
            if (withVisitorInfo && DeviceConfig.getPreferences() != null) {
                // getString is given a null default, so a visitor with no stored name or email
                // sends null values.
                body.put("name", DeviceConfig.getPreferences().getString("visitor_name", null));
                body.put("email", DeviceConfig.getPreferences().getString("visitor_email", null));
            }
            IntUtils.writeMap(connection.getOutputStream(), body);
            int code = connection.getResponseCode();
            // Only status 200 reads the success stream; any other code, including other 2xx codes,
            // reads the error stream into response.
            response = IntUtils.readStream(code == 200 ? connection.getInputStream() : connection.getErrorStream());
            LiveChatUtil.log("Send message | status code: " + code);
        } catch (Exception e) {
            // A failure is only logged, and response keeps whatever it held before.
            LiveChatUtil.log(e);
        }
    }
}
