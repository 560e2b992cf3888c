package session;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

/** What the SDK keeps for the running session only: requests in flight and the last search results. */
public final class AppSession {
    public static final AppSession current = new AppSession();
    public static final AppSession instance = current;

    /** The last map-search suggestions (models.LocationSuggestion), read by the location list. */
    public static volatile ArrayList locationSuggestions = new ArrayList();

    /** Where the camera app writes the photo or the video the visitor is taking for the chat. */
    public static volatile android.net.Uri photoUri;
    public static volatile android.net.Uri videoUri;

    /** Conversation ids whose close request is in flight. */
    public final CopyOnWriteArrayList<String> closeRequestIds = new CopyOnWriteArrayList<>();

    /** An audio message is being sent, and its outgoing bubble has not been reported yet. */
    public volatile boolean audioPending;
    public volatile boolean audioUIShownPending;

    private AppSession() {
    }
}
