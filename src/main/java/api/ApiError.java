package api;

/** Error codes the server answers in {"error":{"code":..}}. */
public enum ApiError {
    CONVERSATION_ALREADY_ENDED(1054);

    public final int code;

    ApiError(int code) {
        this.code = code;
    }
}
