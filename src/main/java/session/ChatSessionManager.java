package session;

/** Session-wide chat state: whether the session overlay is still animating. */
public final class ChatSessionManager {
    public static volatile boolean isAnimating;
    /** Whether a chat session's screen is up; an init from the host's own activity starts with none. */
    public static volatile boolean active;

    public static void setActive(boolean value) {
        active = value;
    }

    private ChatSessionManager() {
    }
}
