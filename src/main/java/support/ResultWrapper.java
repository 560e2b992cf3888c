package support;

import android.os.Handler;
import android.os.Looper;

import callbacks.ResultCallback;
import channel.MethodResult;

/**
 * The reply to one method call from the host app. SDK results arrive on any thread; every reply
 * is posted to the main looper, where the host engine takes replies. As a ResultCallback it turns
 * onSuccess into success and onFailure into error.
 */
public final class ResultWrapper implements MethodResult, ResultCallback, reporting.ResultCallback {
    private final MethodResult result;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public ResultWrapper(MethodResult result) {
        this.result = result;
    }

    @Override
    public void success(final Object value) {
        handler.post(() -> result.success(value));
    }

    @Override
    public void error(final String errorCode, final String errorMessage, final Object errorDetails) {
        handler.post(() -> result.error(errorCode, errorMessage, errorDetails));
    }

    @Override
    public void notImplemented() {
        handler.post(result::notImplemented);
    }

    @Override
    public void onSuccess(Object value) {
        success(value);
    }

    /** An event the SDK reports once (the init bridge's "InitSuccess") is the call's value. */
    @Override
    public void onEvent(String event) {
        success(event);
    }

    @Override
    public void onFailure(String code, String message, Object details) {
        error(code, message, details);
    }
}
