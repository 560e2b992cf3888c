package video

import androidx.core.util.Consumer
import processing.Recordable

// Stand-ins for a camera library's recorder pieces (the library is not served here).

/** A recording's event (started, paused, finished...). */
class RecordEvent(val recording: Recordable?)

/** A recording in progress and who hears its events. */
class RecordingSession(@JvmField val eventListener: Consumer<RecordEvent>)

/** The recorder: one active recording at a time. */
class VideoRecorder {
    var activeRecording: Recordable? = null

    fun finishActiveRecording() {
        activeRecording = null
    }
}
