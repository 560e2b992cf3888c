package app.network;

import com.google.gson.Gson;

import java.util.Locale;

import config.Endpoints;
import http.HttpUrlBuilder;
import okhttp3.HttpUrl;
import retrofit2.Retrofit;

/**
 * The one place the SDK gets its REST client, its shared Gson and the addresses of its REST calls
 * from. The client is built for the base URL set at the time and kept until clear().
 */
public final class ExtrasSerializer {
    /** The shared Gson (JsonConfig's). */
    public static final Gson gson = JsonConfig.GSON;
    public static final Gson DEFAULT = gson;
    /** Serializes message extras and other models to JSON text with the shared Gson. */
    public static final ExtrasSerializer instance = new ExtrasSerializer();
    public static final ExtrasSerializer serializer = instance;

    private static Retrofit client;

    private ExtrasSerializer() {
    }

    public String serialize(Object value) {
        return gson.toJson(value);
    }

    public String toJson(Object value) {
        return gson.toJson(value);
    }

    /** The Retrofit client for the configured base URL, sharing ServiceFactory's OkHttp client. */
    public static synchronized Retrofit getClient() {
        String baseUrl = Endpoints.getBaseUrl();
        if (client == null || !client.baseUrl().toString().equals(baseUrl)) {
            client = ServiceFactory.INSTANCE.getRetrofitInstance().newBuilder().baseUrl(baseUrl).build();
        }
        return client;
    }

    /** Drops the cached client, so the next call builds one for the current settings. */
    public static synchronized void clear() {
        client = null;
    }

    /**
     * The base URL plus the path made from format and args (e.g. "visitor/v2/%1$s/conversations"
     * with the screen name); each argument is one path segment.
     */
    public static HttpUrlBuilder formatUrl(String format, Object... args) {
        Object[] encoded = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            encoded[i] = args[i] == null ? "" : HttpUrl.parse("http://h/").newBuilder()
                    .addPathSegment(String.valueOf(args[i])).build().encodedPath().substring(1);
        }
        String path = String.format(Locale.ENGLISH, format, encoded);
        return new HttpUrlBuilder(HttpUrl.get(Endpoints.getBaseUrl()).resolve(path));
    }

    public static HttpUrlBuilder buildUrl(String format, Object... args) {
        return formatUrl(format, args);
    }

    /** An absolute URL as it is, or a path under the base URL; null or unparsable gives null. */
    public static HttpUrlBuilder parseUrl(String url) {
        if (url == null) {
            return null;
        }
        HttpUrl parsed = HttpUrl.parse(url);
        if (parsed == null) {
            parsed = HttpUrl.get(Endpoints.getBaseUrl()).resolve(url);
        }
        return parsed == null ? null : new HttpUrlBuilder(parsed);
    }
}
