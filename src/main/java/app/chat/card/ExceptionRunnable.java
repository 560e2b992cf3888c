package app.chat.card;

/** Rethrows a background thread's failure on the thread that runs it (the main thread). */
public final class ExceptionRunnable implements Runnable {
    public final Exception exception;
    public final int kind;

    public ExceptionRunnable(Exception exception, int kind) {
        this.exception = exception;
        this.kind = kind;
    }

    @Override
    public void run() {
        throw new RuntimeException("A background thread failed", exception);
    }
}
