// Stands in for Media3's SubtitleParser.Factory and SubtitleTranscodingTrackOutput under the names
// the code uses.
package app.subtitle

import app.extractor.TrackSink

interface SubtitleParserFactory

class SubtitleTrackSink(val delegate: TrackSink?, val factory: SubtitleParserFactory) : TrackSink {
    @JvmField
    var ended: Boolean = false
}
