package api;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import auth.AuthStore;
import chat.ChatStore;
import http.HttpUrlBuilder;

/**
 * Opens a REST connection to the server: from an address built by ExtrasSerializer, or a URL or
 * its text. With authorized, the app's credentials and the visitor's ids go with it; a download
 * takes the body as it is, while other calls send and accept JSON.
 */
public final class ApiConnection {
    private ApiConnection() {
    }

    public static HttpURLConnection open(Object address, boolean authorized, boolean download) throws IOException {
        URL url;
        if (address instanceof HttpUrlBuilder) {
            url = ((HttpUrlBuilder) address).toHttpUrl().url();
        } else if (address instanceof URL) {
            url = (URL) address;
        } else {
            url = new URL(String.valueOf(address));
        }
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        if (authorized) {
            for (Map.Entry<String, String> header : headers(new AuthStore().headers(), new ChatStore().headers())) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
        }
        if (!download) {
            // A call that writes a JSON body sets doOutput itself: on Android, doOutput turns a GET
            // into a POST.
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            connection.setRequestProperty("Accept", "application/json");
        }
        return connection;
    }

    @SafeVarargs
    private static Iterable<Map.Entry<String, String>> headers(Map<String, String>... maps) {
        java.util.ArrayList<Map.Entry<String, String>> all = new java.util.ArrayList<>();
        for (Map<String, String> map : maps) {
            all.addAll(map.entrySet());
        }
        return all;
    }
}
