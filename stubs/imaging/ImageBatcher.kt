package imaging

/** Stands in for an image library's batcher: a batch of images goes to its listener. */
class ImageBatcher(@JvmField val listener: Listener) {
    fun interface Listener {
        fun onImages(images: ArrayList<*>)
    }
}
