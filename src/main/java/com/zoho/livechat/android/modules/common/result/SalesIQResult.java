package com.zoho.livechat.android.modules.common.result;

/**
 * The outcome of a use case or repository call: the data on success, or an Error with the
 * server's code and message on failure.
 */
public final class SalesIQResult<T> {
    private final T data;
    private final Error error;

    private SalesIQResult(T data, Error error) {
        this.data = data;
        this.error = error;
    }

    public static <T> SalesIQResult<T> success(T data) {
        return new SalesIQResult<>(data, null);
    }

    public static <T> SalesIQResult<T> failure(Error error) {
        return new SalesIQResult<>(null, error);
    }

    public boolean isSuccess() {
        return error == null;
    }

    public T getData() {
        return data;
    }

    public T data() {
        return data;
    }

    public T getOrNull() {
        return error == null ? data : null;
    }

    public Error getError() {
        return error;
    }

    public Error error() {
        return error;
    }

    public Error getErrorOrNull() {
        return error;
    }

    /** A failed call: the error code (as the server sends it) and its message. */
    public static class Error {
        private final int code;
        private final String message;

        public Error(int code, String message) {
            this.code = code;
            this.message = message;
        }

        public int getCode() {
            return code;
        }

        public int getErrorCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }
    }
}
