package contracts

/**
 * Told of each tick of a countdown that it listens to (timers.ChatActionListener), with the
 * seconds left.
 */
interface ViewHolderCallback {
    fun onTick(tick: Int)
}
