// Stands in for the engine's reply path back to the host app: it records the one reply
// (success, error or notImplemented) that a method call gets.
package channel;

public class RecordedResult implements MethodResult {
    public String kind;
    public Object value;
    public String code;
    public String message;
    public Object details;

    @Override
    public synchronized void success(Object result) {
        record("success");
        value = result;
    }

    @Override
    public synchronized void error(String errorCode, String errorMessage, Object errorDetails) {
        record("error");
        code = errorCode;
        message = errorMessage;
        details = errorDetails;
    }

    @Override
    public synchronized void notImplemented() {
        record("notImplemented");
    }

    public synchronized boolean isReplied() {
        return kind != null;
    }

    // The engine refuses a second reply to the same call.
    private void record(String what) {
        if (kind != null) {
            throw new IllegalStateException("Reply already submitted");
        }
        kind = what;
    }

    @Override
    public synchronized String toString() {
        if (kind == null) {
            return "(no reply)";
        }
        switch (kind) {
            case "success":
                return "success " + value;
            case "error":
                return "error " + code + " " + message + (details != null ? " " + details : "");
            default:
                return kind;
        }
    }
}
