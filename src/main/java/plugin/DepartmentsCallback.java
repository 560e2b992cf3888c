package plugin;

import com.zoho.livechat.android.utils.LiveChatUtil;

import callbacks.ResultCallback;

/**
 * Reports the departments fetched for the host app: the list as it is, or the failure with its
 * code turned into a string, like the other bridge callbacks.
 */
public final class DepartmentsCallback {
    public final ResultCallback resultSink;

    public DepartmentsCallback(ResultCallback resultCallback) {
        this.resultSink = resultCallback;
    }

    public void onSuccess(java.util.List<?> departments) {
        this.resultSink.onSuccess(departments);
    }

    public void onFailure(int code, String message) {
        this.resultSink.onFailure(LiveChatUtil.getString(code), message, null);
    }
}
