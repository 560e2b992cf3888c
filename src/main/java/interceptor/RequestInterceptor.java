package interceptor;

import java.io.IOException;

import device.DeviceInfo;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/** Marks every REST call as the SDK's: its agent header and a JSON accept header. */
public final class RequestInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request().newBuilder()
                .header("X-Pex-Agent", DeviceInfo.agentHeader(false))
                .header("Accept", "application/json")
                .build();
        Response response = chain.proceed(request);
        theme.ColorUtils.recordRequest(request.method() + " " + request.url().encodedPath() + " " + response.code());
        return response;
    }
}
