package util

/** What a read-more link does on its next tap: MORE expands the text, LESS collapses it. */
enum class ReadMoreState {
    MORE,
    LESS
}
