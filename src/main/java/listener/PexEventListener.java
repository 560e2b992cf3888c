package listener;

/** Told when the live connection opens and closes. */
public interface PexEventListener {
    void onConnect(String connectionId);

    void onDisconnect(String connectionId, String reason);
}
