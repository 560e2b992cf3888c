package results;

/** The outcome of an SDK call: success with its data, or failure with its error. */
public final class Result {
    private final boolean success;
    private final Object data;
    private final ErrorInfo error;

    public Result(boolean success, Object data, ErrorInfo error) {
        this.success = success;
        this.data = data;
        this.error = error;
    }

    public boolean isSuccess() {
        return success;
    }

    public Object getData() {
        return data;
    }

    public ErrorInfo getError() {
        return error;
    }
}
