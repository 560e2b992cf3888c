/*
 * Forwards the result of a register call to a ResultCallback. On success it hides the screenshot
 * chat action and then sends the string "Success". On failure it sends the code, converted to a
 * string, with the message and a null third argument.
 */
package app.chat.callback;

import com.zoho.livechat.android.listeners.RegisterListener;
import com.zoho.livechat.android.utils.LiveChatUtil;
import com.zoho.salesiqembed.ZohoSalesIQ;

import callbacks.ResultCallback;

import livechat.common.ChatActionType;

public final class RegisterResultCallback implements RegisterListener {
    public final ResultCallback resultSink;

    public RegisterResultCallback(ResultCallback resultCallback) {
        this.resultSink = resultCallback;
    }

    @Override
    public final void onSuccess() {
        // The action is hidden before the sink runs, so whatever the sink does next already sees
        // it hidden.
        ZohoSalesIQ.Chat.setVisibility(ChatActionType.screenshot, false);
        this.resultSink.onSuccess("Success");
    }

    @Override
    public final void onFailure(final int failureCode, final String message) {
        // Convert integer code to String for the ResultCallback interface
        final String code = LiveChatUtil.getString(failureCode);
        this.resultSink.onFailure(code, message, null);
    }
}
