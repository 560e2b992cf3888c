/*
 * Forwards the result of an unregister call to a ResultCallback. The screenshot chat action is
 * hidden on both failure and success, before the sink is called. Success sends the string
 * "Success"; failure sends the code as a string with its message.
 */
package app.chat.callback;

import com.zoho.livechat.android.listeners.UnRegisterListener;
import com.zoho.livechat.android.utils.LiveChatUtil;
import com.zoho.salesiqembed.ZohoSalesIQ;

import callbacks.ResultCallback;

import livechat.common.ChatActionType;

public final class UnregisterResultCallback implements UnRegisterListener {
    public final ResultCallback resultSink;

    public UnregisterResultCallback(ResultCallback resultCallback) {
        this.resultSink = resultCallback;
    }

    @Override
    public final void onSuccess() {
        ZohoSalesIQ.Chat.setVisibility(ChatActionType.screenshot, false);
        this.resultSink.onSuccess("Success");
    }

    @Override
    public final void onFailure(final int failureCode, final String message) {
        ZohoSalesIQ.Chat.setVisibility(ChatActionType.screenshot, false);
        // Convert integer code to String for the interface
        final String code = LiveChatUtil.getString(failureCode);
        this.resultSink.onFailure(code, message, null);
    }
}
