package events

/** Told when an item of a watched collection is added, changed or removed, or the collection is cleared or reset. */
interface EventListener {
    fun onAdded(data: EventData)
    fun onChanged(data: EventData)
    fun onRemoved(data: EventData)
    fun onCleared()
    fun onReset()
}
