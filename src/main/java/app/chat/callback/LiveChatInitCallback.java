/*
 * Handles a start-up Result and reports the outcome through a main-looper handler. On success,
 * when an activity and an application manager exist, it records the activity as current and
 * foreground and marks the session inactive. It then submits a kind-4 task if a session id is
 * stored, hides the screenshot chat action, and posts a success task. On failure it posts a
 * failure task with a code and message. The flags array is handed to whichever task is posted.
 */
package app.chat.callback;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.zoho.livechat.android.ZohoLiveChat;
import com.zoho.livechat.android.utils.LiveChatUtil;
import com.zoho.salesiqembed.ZohoSalesIQ;

import app.task2.BackgroundTask;

import callbacks.ResultCallback;

import handlers.ResultHandler;

import appstate.ApplicationManager;

import livechat.common.ChatActionType;

import results.ErrorInfo;
import results.Result;

import app.tasks.TaskRunnable;

import session.ChatSessionManager;

public final class LiveChatInitCallback implements ResultHandler {
    public final Activity activity; // Could be null
    public final ResultCallback resultSink;
    public final boolean[] flags;

    public LiveChatInitCallback(final Activity activity, final ResultCallback resultCallback, final boolean[] flags) {
        this.activity = activity;
        this.resultSink = resultCallback;
        this.flags = flags;
    }

    @Override
    public final void onResult(Result result) {
        final Application application = AppHolder.application;
        // Both outcomes post their report through this handler, so the sink calls are queued on
        // the main looper.
        final Handler handler = new Handler(Looper.getMainLooper());

        if (result.isSuccess()) {
            // The activity goes into static fields of ApplicationManager, so this step is skipped
            // when either the activity or the manager is null.
            if (activity != null && ZohoLiveChat.getApplicationManager() != null) {
                ZohoLiveChat.getApplicationManager()
                        .getClass();
                ApplicationManager.currentActivity = activity;
                ZohoLiveChat.getApplicationManager()
                        .getClass();
                ApplicationManager.foregroundActivity = activity;
                ChatSessionManager.setActive(false);
            }

            final String targetSessionId = AppHolder.sessionId;
            // The task carries the stored session id and sessionFlag, and is handed to the
            // executor helper rather than run inline.
            if (targetSessionId != null) {
                final boolean opCode = AppHolder.sessionFlag;
                tasks.TaskRunnable task = new tasks.TaskRunnable(4, targetSessionId, opCode);
                LiveChatUtil.submitTaskToExecutorServiceSafely(task);
            }

            ZohoSalesIQ.Chat.setVisibility(ChatActionType.screenshot, false);

            handler.post(new TaskRunnable(this.resultSink, this.flags, 4));
            return;
        }

        final ErrorInfo err = result.getError();
        // With no error info, the code falls back to "1000" and the message to "Unknown error";
        // otherwise the error's code is turned into a string.
        final String code = err != null ? LiveChatUtil.getString(err.getCode()) : "1000";
        final String message = err != null ? err.getMessage() : "Unknown error";

        handler.post(new BackgroundTask(this.resultSink, this.flags, code, message, 2));
    }
}
