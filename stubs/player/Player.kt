// Stands in for a media player's internals that the served library keeps package-private (the
// player, its internal thread, the playback info and its updates, the playlist timeline), under
// the names app.task.RunnableTask kinds 1 and 2 use.
package player

open class Timeline {
    open fun isEmpty(): Boolean = true

    /** Fills [period] with the period of this uid. */
    open fun getPeriodByUid(uid: Any?, period: Period): Period {
        period.uid = uid
        return period
    }
}

class Period {
    @JvmField var uid: Any? = null
    @JvmField var offsetUs: Long = 0L
}

/** The playlist's timeline: one child timeline per media source, each period at its offset. */
class PlaylistTimeline(@JvmField val timelines: Array<Timeline>, private val offsetsUs: Map<Any?, Long>) : Timeline() {
    override fun isEmpty(): Boolean = timelines.all { it.isEmpty() }

    override fun getPeriodByUid(uid: Any?, period: Period): Period {
        period.uid = uid
        period.offsetUs = offsetsUs[uid] ?: 0L
        return period
    }
}

data class MediaId(@JvmField val periodUid: Any?, @JvmField val adGroupIndex: Int = -1) {
    fun isAd(): Boolean = adGroupIndex != -1
}

class PlaybackSnapshot(
    @JvmField val timeline: Timeline,
    @JvmField val mediaId: MediaId,
    @JvmField val startPositionUs: Long,
    @JvmField val positionUs: Long,
)

class PlayerUpdate(
    @JvmField val delta: Int,
    @JvmField val positionChanged: Boolean,
    @JvmField val position: Int,
    @JvmField val timeInfo: Any?,
)

class MediaPeriodHolder {
    @JvmField var timeline: Timeline = Timeline()
}

/** The player's side: the pending batch of updates and the playback info it shows. */
open class PlayerCore(@JvmField var playbackInfo: PlaybackSnapshot, @JvmField val mediaPeriods: List<MediaPeriodHolder>) {
    @JvmField var pendingUpdates = 0
    @JvmField var pendingSeekPosition = 0
    @JvmField var hasSeekPosition = false
    @JvmField var pendingWindowIndex = 0
    @JvmField var pendingPositionUs = 0L
    @JvmField val window = Period()
    @JvmField var windowIndex = 0
    @JvmField var discontinuityReason = -1

    fun currentWindowIndex(): Int = if (playbackInfo.timeline.isEmpty()) pendingWindowIndex else windowIndex

    open fun applyUpdate(info: PlaybackSnapshot, reason: Int, discontinuity: Boolean, discontinuityReason: Int, positionUs: Long, windowIndex: Int) {
        playbackInfo = info
        if (discontinuity) {
            this.discontinuityReason = discontinuityReason
            if (windowIndex != -1) this.windowIndex = windowIndex
            pendingPositionUs = positionUs
        }
    }
}

/** The player's internal thread side. */
class PlayerInternal

class DeliveryException(message: String?) : Exception(message)

/** A message sent to a player component; marked delivered once handled. */
class DeliveryMessage {
    @JvmField var delivered = false

    @Synchronized
    fun markDelivered(delivered: Boolean) {
        this.delivered = delivered
    }
}
