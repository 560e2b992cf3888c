// Stands in for Firebase Remote Config's realtime stream connection (not served): the open HTTP
// connection and stream of the current attempt, and its retry state.
package app.model;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.Date;

import configerrors.ServerException;

public abstract class RealtimeConnection {
    public final ConfigMetadata configMetadata;
    public HttpURLConnection httpConnection;
    public ConfigStream configStream;
    public int retriesRemaining = 8;
    public boolean paused;
    public boolean isConnecting;

    protected RealtimeConnection(ConfigMetadata configMetadata) {
        this.configMetadata = configMetadata;
    }

    public abstract ConfigStream startStream(HttpURLConnection connection) throws IOException;

    public abstract void retryConnection();

    public abstract void propagateError(ServerException error);

    public void closeStreams(InputStream input, InputStream error) {
        try {
            if (input != null) input.close();
            if (error != null) error.close();
        } catch (IOException ignored) {
            // A stream that fails to close is already unusable.
        }
    }

    /** Counts a failed attempt and waits a minute longer for each before the next. */
    public synchronized void updateBackoff(Date now) {
        retriesRemaining--;
        int failures = 8 - retriesRemaining;
        configMetadata.updateBackoff(failures, new Date(now.getTime() + failures * 60_000L));
    }

    public static boolean isRetryableStatus(int code) {
        return code == 408 || code == 429 || code == 502 || code == 503 || code == 504;
    }

    public static String readErrorMessage(InputStream stream) {
        if (stream == null) return "Unable to connect to the server, access is forbidden. HTTP status code: 403";
        try (java.util.Scanner scanner = new java.util.Scanner(stream).useDelimiter("\\A")) {
            return scanner.hasNext() ? scanner.next() : "";
        }
    }
}
