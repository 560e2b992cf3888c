package app.livechat;

/** A request was sent while its live connection is not open. */
public class NoConnectionException extends Exception {
    public NoConnectionException(String message) {
        super(message);
    }
}
