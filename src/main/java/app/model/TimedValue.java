/*
 * Immutable record bundling a timestamp, an integer count and a Payload, all fixed at
 * construction.
 */
package app.model;

import payload.Payload;

public final class TimedValue {
    public final long timestamp;
    public final int count;
    public final Payload payload;

    public TimedValue(long timestamp, int count, Payload payload) {
        this.timestamp = timestamp;
        this.count = count;
        this.payload = payload;
    }
}
