package device;

/** The SDK's clock, and the start of its live connection. */
public final class TimeUtils {
    private TimeUtils() {
    }

    public static long currentTime() {
        return System.currentTimeMillis();
    }
}
