// Stands in for Media3's Log under the name the code uses; it hands on to the real one.
package util;

public final class Logger {
    private Logger() {
    }

    public static void error(String tag, String message, Throwable throwable) {
        androidx.media3.common.util.Log.e(tag, message, throwable);
    }
}
