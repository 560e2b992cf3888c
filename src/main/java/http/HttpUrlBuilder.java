package http;

import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * A REST address under construction: the SDK's base URL plus a path, to which query parameters
 * are added before the request is opened.
 */
public final class HttpUrlBuilder {
    private final HttpUrl.Builder builder;

    public HttpUrlBuilder(HttpUrl url) {
        this.builder = url.newBuilder();
    }

    public HttpUrlBuilder addQueryParameter(String name, String value) {
        builder.addQueryParameter(name, value);
        return this;
    }

    /** A GET request for the address as built so far; its url is the full address. */
    public Request build() {
        return new Request.Builder().url(builder.build()).build();
    }

    public HttpUrl toHttpUrl() {
        return builder.build();
    }

    @Override
    public String toString() {
        return builder.build().toString();
    }
}
