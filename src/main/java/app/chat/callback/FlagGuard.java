package app.chat.callback;

import callbacks.ResultCallback;

/**
 * A result sink shared by several handlers with a once-only flag: flags[0] turns true when the
 * first failure has been sent (CallbackRunnable kind 2).
 */
public final class FlagGuard {
    public final ResultCallback resultSink;
    public final boolean[] flags;

    public FlagGuard(ResultCallback resultSink, boolean[] flags) {
        this.resultSink = resultSink;
        this.flags = flags;
    }
}
