// Stands in for a media player's metrics listener (its session field is private in the served
// library): the platform playback session that the events are reported to.
package metrics;

import android.media.metrics.PlaybackSession;

public class MetricsReporter {
    public final PlaybackSession session;

    public MetricsReporter(PlaybackSession session) {
        this.session = session;
    }
}
