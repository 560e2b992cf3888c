/*
 * Fails a REST call before it is sent when the device reports no network; otherwise it copies the
 * header maps of both stores onto the request and passes it down the chain. Both stores are read
 * on every call, so a header change applies from the next request on.
 */
package interceptor;

import java.io.IOException;
import java.util.Map;

import auth.AuthStore;
import chat.ChatStore;
import device.DeviceConfig;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import sdk.SdkState;

/**
 * Fails a call at once when the device has no network, and otherwise adds the credentials and
 * the visitor's ids to it.
 */
public final class ConnectivityInterceptor implements Interceptor {
    private final AuthStore authStore;
    private final ChatStore chatStore;

    public ConnectivityInterceptor(AuthStore authStore, ChatStore chatStore) {
        this.authStore = authStore;
        this.chatStore = chatStore;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // The network check runs only once the application is set, so before that every call goes
        // through; the thrown IOException fails this call like any transport error.
        if (SdkState.application != null && !DeviceConfig.hasNetwork()) {
            throw new IOException("No network connection");
        }
        Request.Builder builder = chain.request().newBuilder();
        for (Map.Entry<String, String> header : authStore.headers().entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        // header() replaces any value already set under that name, so a chat-store header wins
        // over an auth-store header with the same name.
        for (Map.Entry<String, String> header : chatStore.headers().entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        return chain.proceed(builder.build());
    }
}
