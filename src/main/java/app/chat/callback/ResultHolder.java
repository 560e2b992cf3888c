package app.chat.callback;

import callbacks.ResultCallback;

/** A bridge call's pending answer: the host's result callback it reports to. */
public final class ResultHolder {
    public final ResultCallback resultCallback;

    public ResultHolder(ResultCallback resultCallback) {
        this.resultCallback = resultCallback;
    }
}
