/*
 * Turns each Result into a ResultCallback call with no once-only guard, so every call reaches the
 * sink. Index 0 sends a chat item, and it needs both success and non-null data to do so. Any other
 * index maps a notification payload with NotificationMapper. Failures send the error's code string
 * and message, or "100" and "Unknown error" when no error info is present.
 */
package app.chat.callback;

import android.app.Application;

import com.zoho.livechat.android.modules.notifications.sdk.entities.SalesIQNotificationPayload;
import com.zoho.livechat.android.utils.LiveChatUtil;

import com.zoho.livechat.android.models.SalesIQChat;

import callbacks.ResultCallback;

import handlers.ResultHandler;

import results.ErrorInfo;
import results.Result;

public final class NotificationResultCallback implements ResultHandler {
    public final int index;
    public final ResultCallback resultSink;

    public NotificationResultCallback(ResultCallback resultCallback, int index) {
        this.index = index;
        this.resultSink = resultCallback;
    }

    @Override
    public final void onResult(Result result) {
        switch (this.index) {
            case 0:
                Application application = AppHolder.application;
                // A success with null data is treated as a failure; when its error is null too,
                // the sink receives "100".
                if (result.isSuccess() && result.getData() != null) {
                    final SalesIQChat data = (SalesIQChat) result.getData();
                    this.resultSink.onSuccess(AppHolder.toChatItem(data, false));
                } else {
                    ErrorInfo err = result.getError();
                    if (err != null) {
                        String code = LiveChatUtil.getString(err.getCode());
                        String message = err.getMessage();
                        this.resultSink.onFailure(code, message, null);
                    } else {
                        this.resultSink.onFailure("100", "Unknown error", null);
                    }
                }
                break;
            default:
                // Only success is checked on this path, so the payload cast and mapping run even
                // when the data is null.
                if (result.isSuccess()) {
                    final Object data = result.getData();
                    final SalesIQNotificationPayload payload = (SalesIQNotificationPayload) data;
                    final Object notification = NotificationMapper.convert(payload);
                    this.resultSink.onSuccess(notification);
                } else {
                    ErrorInfo err = result.getError();
                    if (err != null) {
                        String code = LiveChatUtil.getString(err.getCode());
                        String message = err.getMessage();
                        this.resultSink.onFailure(code, message, null);
                    } else {
                        this.resultSink.onFailure("100", "Unknown error", null);
                    }
                }
                break;
        }
    }
}
