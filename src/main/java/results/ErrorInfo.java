package results;

/** Why an SDK call failed: the SDK's numeric error code and its message. */
public final class ErrorInfo {
    private final int code;
    private final String message;

    public ErrorInfo(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
