package app.livechat.sync;

import java.util.Hashtable;

/** Receives the events the server pushes on the live socket (kind 4 listeners). */
public interface SyncListener {
    void onEvent(Hashtable<String, Object> event);
}
