package flags;

import app.livechat.sync.SyncListener;

/** Process-wide switches of the live connection. */
public final class FeatureFlags {
    /** The SDK's handler of pushed events, registered on each connection as its kind-4 listener. */
    public static volatile SyncListener syncListener;
    public static final Flags current = new Flags();

    private FeatureFlags() {
    }

    public static final class Flags {
        /** True when the next connect is a reconnect of an earlier session. */
        public volatile boolean reconnecting;

        public void update(boolean reconnecting) {
            this.reconnecting = reconnecting;
        }
    }
}
