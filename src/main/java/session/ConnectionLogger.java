package session;

/** A live connection's own log for setup errors, set by the app that owns the connection. */
public interface ConnectionLogger {
    void error(String message);
}
