package callbacks;

/**
 * Where a bridge callback delivers the outcome of an SDK call: the value, or an error code (as a
 * string), a message and optional details.
 */
public interface ResultCallback {
    void onSuccess(Object result);

    void onFailure(String code, String message, Object details);
}
