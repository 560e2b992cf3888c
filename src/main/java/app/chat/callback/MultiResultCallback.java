/*
 * Turns one Result into one ResultCallback call, with the success value chosen by index. Index 0
 * sends true, indexes 1 and 2 send a conversation built from the result's chat, and any other
 * index sends a chat item. The shared flags array acts as a once-only gate: flags[0] must be true
 * on entry and is cleared before reporting. Every failure sends the error's code string and
 * message, or "100" and "Unknown error" when the result has no error info.
 */
package app.chat.callback;

import android.app.Application;

import com.zoho.livechat.android.utils.LiveChatUtil;

import com.zoho.livechat.android.models.SalesIQChat;

import callbacks.ResultCallback;


import handlers.ResultHandler;

import results.ErrorInfo;
import results.Result;

public final class MultiResultCallback implements ResultHandler {
    public final int index;
    public final boolean[] flags;
    public final ResultCallback resultSink;

    public MultiResultCallback(boolean[] flags, ResultCallback resultCallback, int index) {
        this.index = index;
        this.flags = flags;
        this.resultSink = resultCallback;
    }

    @Override
    public final void onResult(final Result result) {
        switch (this.index) {
            case 0:
                Application application = AppHolder.application;
                // Clearing flags[0] before calling the sink means a later result on the same array
                // is dropped, and nothing is sent at all if the caller passed it in as false.
                if (this.flags[0]) {
                    this.flags[0] = false;
                    if (result.isSuccess()) {
                        this.resultSink.onSuccess(true);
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
                }
                break;
            case 1:
                application = AppHolder.application;
                if (this.flags[0]) {
                    this.flags[0] = false;
                    if (result.isSuccess()) {
                        final SalesIQChat data = (SalesIQChat) result.getData();
                        this.resultSink.onSuccess(AppHolder.toConversation(data));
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
                }
                break;
            case 2:
                application = AppHolder.application;
                if (this.flags[0]) {
                    this.flags[0] = false;
                    // A success with null data takes the failure path; if its error is also null,
                    // the sink receives "100" and "Unknown error".
                    if (result.isSuccess() && result.getData() != null) {
                        final SalesIQChat data = (SalesIQChat) result.getData();
                        this.resultSink.onSuccess(AppHolder.toConversation(data));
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
                }
                break;
            // Every index above 2, and any negative one, lands here.
            default:
                application = AppHolder.application;
                if (this.flags[0]) {
                    this.flags[0] = false;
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
                }
                break;
        }
    }
}
