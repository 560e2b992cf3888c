package reporting

/** Stands in for the host engine's method result as the init bridge uses it: one event string. */
fun interface ResultCallback {
    fun onEvent(event: String)
}
