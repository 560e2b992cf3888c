package session;

/** Session-wide chat state: whether the session overlay is still animating. */
public final class ChatSessionManager {
    public static volatile boolean isAnimating;

    private ChatSessionManager() {
    }
}
